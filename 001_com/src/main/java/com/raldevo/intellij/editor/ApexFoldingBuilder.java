/*
 * Builds the editor fold regions for Apex source. It folds block comments and any element that
 * implements Foldable, and each region's range is clipped to the document length. All descriptors
 * share one dependency set: the root element, plus the module's index modification tracker when a
 * module is found. The editor then calls getPlaceholderText for the collapsed label and
 * isCollapsedByDefault to get the initial state from the Java code folding settings.
 * getBlockComments is a separate public helper.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.index.IndexModificationTracker;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.folding.JavaCodeFoldingSettings;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFoldingBuilder extends FoldingBuilderEx implements ApexTypes {
    private static final Logger LOG = Logger.getInstance(ApexFoldingBuilder.class);

    /**
     * This limits how many characters are counted from the first letter or digit before the
     * excerpt is extended to the end of the current word, so the final comment excerpt can be
     * longer than this.
     */
    private static final int PLACEHOLDER_TEXT_MAX_LENGTH = 25;
    private static final String PLACEHOLDER_TEXT_ELLIPSES = "...";
    private static final String PLACEHOLDER_TEXT_BLOCK = "{" + PLACEHOLDER_TEXT_ELLIPSES + "}";
    private static final String PLACEHOLDER_TEXT_COMMENT_BEGIN = "/* ";
    private static final String PLACEHOLDER_TEXT_COMMENT_END = " */";

    @NotNull
    public FoldingDescriptor[] buildFoldRegions(@NotNull PsiElement root, @NotNull Document document, boolean quick) {
        // The quick flag is ignored, so quick and full passes produce the same regions.
        final List<FoldingDescriptor> foldingDescriptorList = buildFoldableRegions(root, document);
        return foldingDescriptorList.toArray(new FoldingDescriptor[foldingDescriptorList.size()]);
    }

    private static List<FoldingDescriptor> buildFoldableRegions(PsiElement root, Document document) {
        final List<FoldingDescriptor> regions = new ArrayList<FoldingDescriptor>();

        // This one set is passed to every descriptor as its dependencies. Changes to the PSI root
        // or to the module index tracker therefore affect all regions together.
        Set<Object> dependencies = new HashSet<Object>();
        ContainerUtil.addIfNotNull(dependencies, root);

        final Module module = ApexPsiUtil.findModuleForPsiElement(root);
        if (module != null) {
            final IndexModificationTracker modificationTracker = RaldeVoIndexUtil.getInstance().getModificationTracker(module);
            ContainerUtil.addAllNotNull(dependencies, modificationTracker);
        }

        // The filter accepts only block comments and Foldable elements, so the loop below sees
        // nothing else.
        final List<PsiElement> foldables = ApexPsiUtil.collectElements(root, new PsiElementFilter() {
            @Override
            public final boolean isAccepted(PsiElement element) {
                if (isBlockComment(element)) {
                    return true;
                } else if (element instanceof Foldable) {
                    return true;
                }
                return false;
            }
        });

        for (PsiElement element : foldables) {
            // Block comments are folded over their whole text range. A comment without an AST node
            // is dropped rather than producing a descriptor.
            if (isBlockComment(element)) {
                final TextRange textRange = getBoundedTextRange(element, document);
                final ASTNode node = element.getNode();
                if (node != null) {
                    regions.add(new FoldingDescriptor(node, textRange, null, dependencies));
                }
            } else if (element instanceof Foldable) {
                final Foldable foldable = (Foldable)element;
                // Foldable supplies the element whose range is actually folded, which need not be
                // the element itself. A null result means there is nothing to fold.
                final PsiElement foldableElement = foldable.getFoldableElement();
                if (foldableElement == null) {
                    continue;
                }
                PsiFile containingFile = foldableElement.getContainingFile();
                // On this path the message is logged as a warning and the element produces no
                // region.
                if (containingFile == null) {
                    // Skip elements that don't have a containing file reference
                    final String message = "Found a foldable region with no containing file reference.";
                    if (containingFile instanceof ApexSourceFile) {
                        final ApexSourceFile sourceFile = (ApexSourceFile)containingFile;
                        sourceFile.rebuildStub(message);
                    } else {
                        LOG.warn(message);
                    }
                    continue;
                }

                final TextRange textRange = foldableElement.getTextRange();

                if (foldableElement.getTextRange().getLength() <= 1) {
                    // Skip if the length of the folding region is 1 character (or less).
                    continue;
                }

                // The range is clipped because a descriptor ending past the document's end would
                // be invalid.
                final TextRange foldingRange = getBoundedTextRange(foldableElement, document);
                final ASTNode node = foldableElement.getNode();
                if (node != null) {
                    regions.add(new FoldingDescriptor(node, foldingRange, null, dependencies));
                }
            }
        }
        return regions;
    }


    /**
     * Only the end offset is clamped. For example, an element spanning 10..50 in a 40-character
     * document yields 10..40, while the start offset is passed through unchanged.
     */
    private static TextRange getBoundedTextRange(PsiElement element, Document document) {
        final TextRange elementTextRange = element.getTextRange();
        final int docSize = document.getTextLength();
        return new TextRange(elementTextRange.getStartOffset(), Math.min(elementTextRange.getEndOffset(), docSize));
    }


    /**
     * This looks only at the direct AST children of the given element with type BLOCK_COMMENT, not
     * at deeper descendants. A null element or a missing node gives an empty array, and each
     * matching node's PSI is cast to PsiComment.
     */
    public static PsiComment[] getBlockComments(PsiElement child) {
        final List<PsiComment> comments = new ArrayList<PsiComment>();
        if (child != null) {
            final ASTNode node = child.getNode();
            if (node != null) {
                final ASTNode[] blockCommentNodes = node.getChildren(TokenSet.create(BLOCK_COMMENT));
                for (ASTNode blockCommentNode : blockCommentNodes) {
                    comments.add((PsiComment)blockCommentNode.getPsi());
                }
            }
        }
        return comments.toArray(new PsiComment[comments.size()]);
    }

    @Nullable
    public String getPlaceholderText(@NotNull ASTNode node) {
        // The brace check runs first, so a node that starts with { and ends with } always gets
        // "{...}". Block comments get a text excerpt, and any other node gets null.
        final PsiElement element = node.getPsi();
        if (isBlock(element)) {
            return PLACEHOLDER_TEXT_BLOCK;
        } else if (isBlockComment(node)) {
            return getCommentPlaceholderText(node);
        }
        return null;
    }

    /**
     * An element counts as a block only when its first child is an LBRACE token and its last child
     * is an RBRACE token. This is a structural test, independent of the PSI class.
     */
    private static boolean isBlock(PsiElement psi) {
        final PsiElement postIdentifier = psi.getFirstChild();
        final PsiElement lastChild = psi.getLastChild();

        if (postIdentifier != null && postIdentifier.getNode().getElementType() == LBRACE && lastChild != null && lastChild.getNode().getElementType() == RBRACE) {
            return true;
        }
        return false;
    }

    private static boolean isBlockComment(final PsiElement psi) {
        final IElementType elementType = ApexPsiUtil.getElementType(psi);
        return elementType == BLOCK_COMMENT;
    }

    /**
     * This is the AST-node overload: a null node gives a null type and therefore false.
     */
    private static boolean isBlockComment(final ASTNode node) {
        final IElementType type = (node != null ? node.getElementType() : null);
        return type == BLOCK_COMMENT;
    }


    private static String getCommentPlaceholderText(final ASTNode node) {
        final StringBuilder buf = new StringBuilder(PLACEHOLDER_TEXT_COMMENT_BEGIN);


        final String text = node.getText();
        if (text != null) {
            int firstLetterPosition = 0;
            final int textLength = text.length();
            // Don't display white space, * or / characters in the comment
            // skip to first letter/digit
            while (firstLetterPosition < textLength && !Character.isLetterOrDigit(text.charAt(firstLetterPosition))) {
                firstLetterPosition++;
            }
            final int step1EndPoint = firstLetterPosition < textLength ? firstLetterPosition + PLACEHOLDER_TEXT_MAX_LENGTH : firstLetterPosition;
            int endPosition = Math.min(step1EndPoint, textLength);
            // If the end position does not land on the end of the string, then
            // find the end of the word we are on.
            if (endPosition < textLength) {
                // The end is moved forward to the next whitespace so the excerpt stops at a word
                // boundary rather than mid-word.
                while (endPosition < textLength && !Character.isWhitespace(text.charAt(endPosition))) {
                    endPosition++;
                }
            }

            final CharSequence blockText = text.substring(firstLetterPosition, endPosition);
            buf.append(blockText);
        }
        buf.append(PLACEHOLDER_TEXT_ELLIPSES);
        buf.append(PLACEHOLDER_TEXT_COMMENT_END);
        return buf.toString();
    }


    /**
     * Block comments are checked first, because only the file header comment follows a setting.
     * Brace-delimited elements are then mapped by their PSI class to the matching setting.
     */
    public boolean isCollapsedByDefault(@NotNull ASTNode node) {
        final JavaCodeFoldingSettings settings = JavaCodeFoldingSettings.getInstance();
        final PsiElement element = SourceTreeToPsiMap.treeElementToPsi(node);

        final IElementType elementType = node.getElementType();
        if (elementType == BLOCK_COMMENT) {
            // Check if this is the file header block comment
            final PsiElement containingFile = element.getParent();
            if (containingFile instanceof ApexSourceFile) {
                PsiElement firstChild = containingFile.getFirstChild();
                if (firstChild instanceof PsiWhiteSpace) {
                    firstChild = firstChild.getNextSibling();
                }
                if (element.equals(firstChild)) {
                    return settings.isCollapseFileHeader();
                }
            }
        }

        if (isBlock(element)) {
            if (element instanceof ApexClassBody) {
                // getParentOfType starts from the parent, so this finds an enclosing class body.
                // Only nested class bodies follow the inner-classes setting, and a top-level class
                // body is never collapsed by default.
                final ApexClassBody parentClassBody = PsiTreeUtil.getParentOfType(element, ApexClassBody.class);
                if (parentClassBody != null && settings.isCollapseInnerClasses()) {
                    return true;
                }
                return false;
            }
            else if (element instanceof ApexCodeBlock || element instanceof ApexConstructorBody) {
                // Method or Constructor
                return settings.isCollapseMethods();
            } else if (element instanceof ApexPropertyBody) {
                // Property bodies follow the accessors setting.
                return settings.isCollapseAccessors();
            }
        }

        // Block comments other than the file header, and elements that are not brace-delimited or
        // are of any other type, start expanded.
        return false;
    }
}
