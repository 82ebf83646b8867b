/*
 * Computes the fold regions of an Apex file and answers the editor's later per-node questions
 * about placeholder text and default collapsed state. buildFoldRegions walks the tree once,
 * keeping block and doc comments, Foldable elements and type parameters under new or cast
 * expressions, and turns each into a descriptor. All descriptors share one dependency set: the
 * root element and, when a module is found, its index modification tracker. getPlaceholderText and
 * isCollapsedByDefault reclassify each node with the same helpers and read collapse defaults from
 * application settings. Nothing folds while the license check reports the product disabled.
 */
package com.raldevo.intellij.folding;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.ModificationTracker;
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
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Folding builder for Apex source files: block comments, foldable bodies and the type parameters
 * of new and cast expressions.
 */
public class ApexFoldingBuilder extends FoldingBuilderEx implements ApexTypes
{
    private static final Logger LOG = Logger.getInstance(ApexFoldingBuilder.class);

    /**
     * Comment placeholders take this many characters after the leading markers, then run on to the
     * end of the word in progress, so a word is not cut partway through.
     */
    private static final int PLACEHOLDER_TEXT_MAX_LENGTH = 25;
    private static final String PLACEHOLDER_TEXT_ELLIPSES = "...";
    private static final String PLACEHOLDER_TEXT_BLOCK = "{" + PLACEHOLDER_TEXT_ELLIPSES + "}";
    private static final String PLACEHOLDER_TEXT_COMMENT_BEGIN = "/* ";
    private static final String PLACEHOLDER_TEXT_COMMENT_END = " */";

    /**
     * Type parameters fold only when some ancestor has one of these element types; type parameters
     * anywhere else produce no region.
     */
    private static final HashSet<IElementType> FOLDABLE_TYPE_PARAMETERS_PARENT_ELEMENT_TYPES = new HashSet<>( Arrays.asList( NEW_EXPRESSION, CAST_EXPRESSION ) );
    private static final String PLACEHOLDER_TEXT_FOLDABLE_TYPE_PARAMETERS = "<~>";

    @NotNull
    @Override
    public FoldingDescriptor[] buildFoldRegions(@NotNull final PsiElement root, @NotNull final Document document, final boolean quick)
    {
        // When disabled, the tree is not walked at all and the editor receives an empty array.
        if (LicenseValidator.isProductDisabled())
        {
            @NotNull final FoldingDescriptor[] emptyDescriptors = FoldingDescriptor.EMPTY;
            return emptyDescriptors;
        }

        final List<FoldingDescriptor> foldingDescriptors = buildFoldableRegions(root, document);
        @NotNull final FoldingDescriptor[] descriptorsArray = foldingDescriptors.toArray(new FoldingDescriptor[foldingDescriptors.size()]);
        return descriptorsArray;
    }

    /**
     * The dependency set is built once and shared by every descriptor, so all regions of a file go
     * stale together when any dependency changes.
     */
    private static List<FoldingDescriptor> buildFoldableRegions(final PsiElement rootElement, final Document document)
    {
        final List<FoldingDescriptor> foldingDescriptors = new ArrayList<>();
        final Set<Object> dependencies = new HashSet<>();
        // addIfNotNull keeps a null root out of the set.
        ContainerUtil.addIfNotNull(dependencies, rootElement);
        
        final Module module = ApexPsiUtil.findModuleForPsiElement(rootElement);
        // Without a module, the set holds only the root, and index changes do not invalidate the
        // regions.
        if (module != null)
        {
            final RaldeVoIndexUtil indexUtil = RaldeVoIndexUtil.getInstance();

            final ModificationTracker modificationTracker = indexUtil.getModificationTracker(module);
            ContainerUtil.addAllNotNull(dependencies, modificationTracker);
        }

        // Uses one pass with a combined filter. The loop below retests the kinds in the same
        // order, so an element matching more than one kind yields a single descriptor from the
        // first branch that matches.
        final List<PsiElement> elements = ApexPsiUtil.collectElements(rootElement, new PsiElementFilter() 
        {
            public boolean isAccepted(final PsiElement element)
            {
                return isBlockComment(element) || element instanceof Foldable || isFoldableTypeParameters(element);
            }
        });

        for (PsiElement element : elements)
        {
            if (isBlockComment(element))
            {
                // Comment ranges are clamped to the document end, and a comment without an AST
                // node is skipped.
                final TextRange textRange = getBoundedTextRange(element, document);
                final ASTNode node = element.getNode();
                if (node != null)
                    foldingDescriptors.add(new FoldingDescriptor(node, textRange, null, dependencies));
            }
            else if (element instanceof Foldable)
            {
                final Foldable foldable = (Foldable) element;
                // The Foldable decides which element is folded, and that element need not be
                // itself. A null answer means there is nothing to fold.
                final PsiElement foldableElement = foldable.getFoldableElement();
                if (foldableElement != null)
                {
                    final PsiFile containingFile = foldableElement.getContainingFile();
                    if (containingFile == null)
                    {
                        final String message = "Found a foldable region with no containing file reference.";
                        if (containingFile instanceof ApexSourceFile)
                        {
                            final ApexSourceFile sourceFile = (ApexSourceFile) containingFile;
                            sourceFile.rebuildStub(message);
                        }
                        else
                        {
                            LOG.warn(message);
                        }
                    }
                    else
                    {
                        TextRange textRange = foldableElement.getTextRange();
                        // Ranges of length 0 or 1 are skipped because one character leaves nothing
                        // to hide. Longer ranges are clamped to the document before use.
                        if (foldableElement.getTextRange().getLength() > 1)
                        {
                            textRange = getBoundedTextRange(foldableElement, document);
                            final ASTNode node = foldableElement.getNode();
                            if (node != null)
                                foldingDescriptors.add(new FoldingDescriptor(node, textRange, null, dependencies));
                        }
                    }
                }
            }
            else if (isFoldableTypeParameters(element))
            {
                // The cast holds because isFoldableTypeParameters accepts only ApexTypeParameters
                // instances. Unlike the other branches, this range is used as is, without clamping
                // to the document.
                final ApexTypeParameters typeParameters = (ApexTypeParameters) element;
                final ASTNode node = typeParameters.getNode();
                final TextRange textRange = typeParameters.getTextRange();
                foldingDescriptors.add(new FoldingDescriptor(node, textRange, null, dependencies));
            }
        }

        return foldingDescriptors;
    }

    /**
     * Keeps the start offset and cuts the end to the document length, so a PSI range that reaches
     * past the current text cannot yield a fold outside it. For example, a range of 10 to 120 in a
     * 100-character document becomes 10 to 100.
     */
    private static TextRange getBoundedTextRange(final PsiElement element, final Document document)
    {
        TextRange textRange = element.getTextRange();

        final int documentTextRangeEnd = document.getTextLength();
        final int foldingDescriptorEnd = textRange.getEndOffset();

        textRange = new TextRange(textRange.getStartOffset(), Math.min(foldingDescriptorEnd, documentTextRangeEnd));
        return textRange;
    }

    /**
     * Collects, in tree order, the direct children of the given element whose node type is a doc
     * or block comment. A null element, or one without an AST node, gives an empty array.
     */
    public static PsiComment[] getBlockComments(final PsiElement parentElement)
    {
        final List<PsiComment> blockComments = new ArrayList<PsiComment>();
        if (parentElement != null)
        {
            final ASTNode parentNode = parentElement.getNode();

            if (parentNode != null)
            {
                final ASTNode[] childNodes = parentNode.getChildren(TokenSet.create(DOC_COMMENT, BLOCK_COMMENT));

                for (final ASTNode childNode : childNodes)
                {
                    final PsiComment comment = (PsiComment) childNode.getPsi();
                    blockComments.add(comment);
                }
            }
        }

        return blockComments.toArray(new PsiComment[blockComments.size()]);
    }

    /**
     * Gets the collapsed placeholder element text for the particular type of folding block.
     *
     * @param node the AST node representing some block of code within which this handler can
     * potentially provide a placeholder.
     *
     * @return might or might not return a placeholder; there may not be a placeholder for all types
     * of blocks; but for the ones the implementation recognizes there will be some indicative text
     * shown in line with collapsed block.
     */
    @Nullable
    @Override
    public String getPlaceholderText(@NotNull final ASTNode node)
    {
        // Checks run in a fixed order: a brace-delimited block, then foldable type parameters,
        // then a comment. Any other node gets null.
        @Nullable String placeholderText = null;

        final PsiElement element = node.getPsi();
        final boolean isBlock = isBlock(element);
        final boolean isFoldableTypeParameters = isFoldableTypeParameters(element);

        if (isBlock)
        {
            placeholderText = PLACEHOLDER_TEXT_BLOCK;
        }
        else if (isFoldableTypeParameters)
        {
            placeholderText = PLACEHOLDER_TEXT_FOLDABLE_TYPE_PARAMETERS;
        }
        else
        {
            final boolean isComment = isBlockComment(node);
            if (isComment)
                placeholderText = getCommentPlaceholderText(node);
        }

        return placeholderText;
    }

    /**
     * Determines whether given PSI element represents a block of code within the braces.
     *
     * @param element query document element
     * @return true if given element provides access to leading and trailing braces
     */
    private static boolean isBlock(final PsiElement element)
    {
        // An element counts only when its first and last child nodes are the LBRACE and RBRACE
        // tokens themselves. A missing child makes the answer false.
        final PsiElement firstChild = element.getFirstChild();
        final PsiElement lastChild = element.getLastChild();
        final boolean isBlock = (firstChild != null) && (firstChild.getNode().getElementType() == LBRACE) && (lastChild != null) && (lastChild.getNode().getElementType() == RBRACE);
        return isBlock;
    }

    private static boolean isFoldableTypeParameters(final PsiElement element)
    {
        if (element instanceof ApexTypeParameters)
        {
            // The search walks up through the ancestors for any of the listed types, so the new or
            // cast expression need not be the direct parent.
            final PsiElement newOrCastExpression = ApexPsiUtil.getParentOfType(element, null, FOLDABLE_TYPE_PARAMETERS_PARENT_ELEMENT_TYPES);
            if (newOrCastExpression != null)
                return true;
        }

        return false;
    }

    private static boolean isBlockComment(final PsiElement element)
    {
        // The element type comes from ApexPsiUtil.getElementType. The ASTNode overload below makes
        // the same test on nodes and returns false for a null node.
        final IElementType elementType = ApexPsiUtil.getElementType(element);
        final boolean isBlockComment = (elementType == DOC_COMMENT) || (elementType == BLOCK_COMMENT);

        return isBlockComment;
    }

    private static boolean isBlockComment(final ASTNode node)
    {
        final IElementType elementType = (node != null) ? node.getElementType() : null;
        final boolean isBlockComment = (elementType == DOC_COMMENT) || (elementType == BLOCK_COMMENT);

        return isBlockComment;
    }

    private static String getCommentPlaceholderText(final ASTNode commentNode)
    {
        final StringBuilder placeholderText = new StringBuilder(PLACEHOLDER_TEXT_COMMENT_BEGIN);

        final String nodeText = commentNode.getText();
        if (nodeText != null)
        {
            int startIndex = 0;
            final int nodeTextLength = nodeText.length();
            while (startIndex < nodeTextLength && !Character.isLetterOrDigit(nodeText.charAt(startIndex)))
                startIndex++;

            if (startIndex < nodeTextLength)
            {
                final int desiredEndIndex = startIndex + PLACEHOLDER_TEXT_MAX_LENGTH;
                final int realEndIndex = nodeTextLength;
                int endIndex = Math.min(desiredEndIndex, realEndIndex);

                // The cut moves forward only when the 25-character window ends before the text
                // does; shorter comments are copied through to their end.
                if (endIndex < realEndIndex)
                {
                    int afterNextWordEndIndex = endIndex;
                    while (afterNextWordEndIndex < nodeTextLength && !Character.isWhitespace(nodeText.charAt(afterNextWordEndIndex)))
                        afterNextWordEndIndex++;

                    endIndex = afterNextWordEndIndex;
                }

                placeholderText.append(nodeText.substring(startIndex, endIndex));
            }
        }

        placeholderText.append(PLACEHOLDER_TEXT_ELLIPSES).append(PLACEHOLDER_TEXT_COMMENT_END);
        return placeholderText.toString();
    }

    /**
     * Determines whether region should be folded by default when editor opens.
     *
     * @param node AST node representing foldable region
     *
     * @return true if region should be folded by default when editor opens; otherwise false
     */
    @Override
    public boolean isCollapsedByDefault(@NotNull final ASTNode node)
    {
        // Later checks overwrite earlier ones, so when a node matches several rules, the last
        // matching rule's setting wins. Nodes matching none stay expanded.
        boolean isCollapsedByDefault = false;

        @NotNull final RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        final PsiElement element = SourceTreeToPsiMap.treeElementToPsi(node);

        final IElementType nodeType = node.getElementType();
        // A comment follows the file header setting only when it is a direct child of the file and
        // also the file's first child, after skipping at most one leading whitespace element.
        if ((nodeType == DOC_COMMENT) || (nodeType == BLOCK_COMMENT))
        {
            final PsiElement parent = element.getParent();

            if (parent instanceof ApexSourceFile)
            {
                PsiElement firstChild = parent.getFirstChild();
                if (firstChild instanceof PsiWhiteSpace)
                    firstChild = firstChild.getNextSibling();

                if (element.equals(firstChild))
                {
                    isCollapsedByDefault = applicationSettings.isCollapseFileHeader();
                }
            }
        }

        final boolean isBlock = isBlock(element);
        if (isBlock)
        {
            if (element instanceof ApexClassBody)
            {
                // getParentOfType starts above the element, so only a class body nested in another
                // class body follows the inner-class setting. A top-level class body is left
                // expanded.
                final ApexClassBody parentClassBody = PsiTreeUtil.getParentOfType(element, ApexClassBody.class);
                isCollapsedByDefault = (parentClassBody != null && applicationSettings.isCollapseInnerClasses());
            }
            else if (element instanceof ApexCodeBlock || element instanceof ApexConstructorBody)
                isCollapsedByDefault = applicationSettings.isCollapseMethods();
            else if (element instanceof ApexPropertyBody)
                isCollapsedByDefault = applicationSettings.isCollapseAccessors();
        }

        // Type parameters are checked last, so their setting overrides any earlier result for the
        // same node.
        final boolean isFoldableTypeParameters = isFoldableTypeParameters(element);
        if (isFoldableTypeParameters)
            isCollapsedByDefault = applicationSettings.isCollapseConstructorGenericParameters();

        return isCollapsedByDefault;
    }
}
