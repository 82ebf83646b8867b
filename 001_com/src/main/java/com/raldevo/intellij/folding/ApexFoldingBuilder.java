/*
 * Computes editor fold regions for Apex files and decides their placeholder text and whether each
 * region starts collapsed. buildFoldRegions walks the tree once and collects block and doc
 * comments, elements implementing Foldable, and type-parameter lists inside new or cast
 * expressions. Each of these becomes a descriptor that depends on the root and on the module's
 * modification tracker. The editor then calls getPlaceholderText and isCollapsedByDefault for each
 * node. Both methods reclassify the node with the same private predicates, and the latter reads
 * the application settings edited by the options provider.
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
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFoldingBuilder extends FoldingBuilderEx implements ApexTypes {
  private static final Logger LOG = Logger.getInstance(ApexFoldingBuilder.class);

  /**
   * Number of characters taken from a comment's text before the placeholder looks for the next
   * whitespace to stop at.
   */
  private static final int    PLACEHOLDER_TEXT_MAX_LENGTH     = 25;
  private static final String PLACEHOLDER_TEXT_ELLIPSES       = "...";
  private static final String PLACEHOLDER_TEXT_BLOCK          = "{" + PLACEHOLDER_TEXT_ELLIPSES + "}";
  private static final String PLACEHOLDER_TEXT_COMMENT_BEGIN  = "/* ";
  private static final String PLACEHOLDER_TEXT_COMMENT_END    = " */";

  /**
   * Element types of the enclosing expressions that make a type-parameter list foldable.
   */
  private static final HashSet<IElementType> FOLDABLE_TYPE_PARAMETERS_PARENT_ELEMENT_TYPES = new HashSet<>(
      Arrays.asList(
          NEW_EXPRESSION,
          CAST_EXPRESSION
      )
  );

  private static final String PLACEHOLDER_TEXT_FOLDABLE_TYPE_PARAMETERS = "<~>";

  @Override
  public FoldingDescriptor @NotNull [] buildFoldRegions(@NotNull PsiElement root,
                                                        @NotNull Document document,
                                                        boolean quick) {
    // When the product is disabled, no regions are produced; otherwise the quick flag does not
    // change the result.
    if (LicenseValidator.isProductDisabled()) {
      return FoldingDescriptor.EMPTY;
    }
    return buildFoldableRegions(root, document).toArray(new FoldingDescriptor[0]);
  }

  private static List<FoldingDescriptor> buildFoldableRegions(PsiElement root, Document document) {
    List<FoldingDescriptor> descriptors = new ArrayList<>();

    // One set is shared by every descriptor built in this pass, so a change to the root or to the
    // module tracker invalidates all of them together.
    Set<Object> dependencies = new HashSet<>();
    ContainerUtil.addIfNotNull(dependencies, root);

    // The module's modification tracker is also a dependency so fold regions get recomputed
    Module module = ApexPsiUtil.findModuleForPsiElement(root);
    if (module != null) {
      ModificationTracker modTracker
          = RaldeVoIndexUtil.getInstance().getModificationTracker(module);
      ContainerUtil.addAllNotNull(
          dependencies,
          modTracker
      );
    }

    // A single walk selects all three kinds of element; the else-if chain below tests them in the
    // same order, so a comment is never handled as a Foldable.
    List<PsiElement> elements = ApexPsiUtil.collectElements(root, e -> isBlockComment(e) || e instanceof Foldable ||
                                                                       isFoldableTypeParameters(e));
    for (PsiElement element : elements) {
      if (isBlockComment(element)) {
        TextRange range = getBoundedTextRange(element, document);
        ASTNode node = element.getNode();
        if (node != null) {
          descriptors.add(
              new FoldingDescriptor(node, range, null, dependencies)
          );
        }
      }
      else if (element instanceof Foldable) {
        // A Foldable supplies the element to fold, which may differ from itself; nothing is added
        // when it returns null.
        Foldable foldable = (Foldable)element;
        PsiElement foldableElement = foldable.getFoldableElement();
        if (foldableElement != null) {
          PsiFile containingFile = foldableElement.getContainingFile();
          if (containingFile == null) {
            String msg = "Found a foldable region with no containing file reference.";
            if (containingFile instanceof ApexSourceFile) {
              ApexSourceFile apexSourceFile = (ApexSourceFile)containingFile;
              apexSourceFile.rebuildStub(msg);
            }
            else {
              LOG.warn(msg);
            }
            continue;
          }
          TextRange textRange = foldableElement.getTextRange();
          // Ranges of one character or less are skipped; a pair of empty braces, with length 2,
          // still yields a region.
          if (foldableElement.getTextRange().getLength() > 1) {
            TextRange range = getBoundedTextRange(foldableElement, document);
            ASTNode node = foldableElement.getNode();
            if (node != null) {
              descriptors.add(
                  new FoldingDescriptor(node, range, null, dependencies)
              );
            }
          }
        }
      }
      else if (isFoldableTypeParameters(element)) {
        // Type-parameter lists use their own text range without clipping it to the document
        // length.
        ApexTypeParameters types =
            (ApexTypeParameters)element;
        ASTNode node = types.getNode();
        TextRange range = types.getTextRange();
        descriptors.add(
            new FoldingDescriptor(node, range, null, dependencies)
        );
      }
    }

    return descriptors;
  }

  /**
   * Keeps the start offset and cuts the end to the document length; for example, a range of
   * 10..120 in a 100-character document becomes 10..100.
   */
  private static TextRange getBoundedTextRange(PsiElement element, Document document) {
    TextRange range = element.getTextRange();
    int documentLength = document.getTextLength();

    TextRange bounded = new TextRange(
        range.getStartOffset(),
        Math.min(range.getEndOffset(), documentLength)
    );

    return bounded;
  }

  /**
   * Collects only the direct children of root's AST node that are block or doc comments; a null
   * root or a root without a node yields an empty array.
   */
  public static PsiComment[] getBlockComments(PsiElement root) {
    List<PsiComment> comments = new ArrayList<>();
    ASTNode node;
    if (root != null && (node = root.getNode()) != null) {
      TokenSet types = TokenSet.create(DOC_COMMENT, BLOCK_COMMENT);
      ASTNode[] children = node.getChildren(types);
      for (ASTNode child : children) {
        comments.add((PsiComment)child.getPsi());
      }
    }
    PsiComment[] matchingNodes = comments.toArray(new PsiComment[0]);
    return matchingNodes;
  }

  @Nullable
  @Override
  public String getPlaceholderText(@NotNull ASTNode node) {
    PsiElement element = node.getPsi();
    // The checks run in this order, so any brace-delimited element gets "{...}" before the
    // type-parameter and comment checks; a node matching none of them gets null.
    if (isBlock(element)) {
      return PLACEHOLDER_TEXT_BLOCK;
    }
    if (isFoldableTypeParameters(element)) {
      return PLACEHOLDER_TEXT_FOLDABLE_TYPE_PARAMETERS;
    }
    if (isBlockComment(node)) {
      return getCommentPlaceholderText(node);
    }
    return null;
  }

  /**
   * An element counts as a block only when its first child is a left-brace token and its last
   * child is a right-brace token; an element without children does not count.
   */
  private static boolean isBlock(PsiElement element) {
    PsiElement first = element.getFirstChild();
    PsiElement last = element.getLastChild();

    if (first != null && first.getNode().getElementType() == LBRACE &&
        last != null && last.getNode().getElementType() == RBRACE) {
      return true;
    }

    return false;
  }

  /**
   * True only for ApexTypeParameters for which ApexPsiUtil.getParentOfType finds an ancestor among
   * the new- and cast-expression types.
   */
  private static boolean isFoldableTypeParameters(PsiElement e) {
    if (!(e instanceof ApexTypeParameters)) {
      return false;
    }
    PsiElement parent = ApexPsiUtil.getParentOfType(
        e,
        null,
        FOLDABLE_TYPE_PARAMETERS_PARENT_ELEMENT_TYPES
    );
    if (parent != null) {
      return true;
    }

    return false;
  }

  private static boolean isBlockComment(PsiElement element) {
    IElementType type = ApexPsiUtil.getElementType(element);
    if (type == DOC_COMMENT || type == BLOCK_COMMENT) {
      return true;
    }
    return false;
  }

  private static boolean isBlockComment(ASTNode node) {
    IElementType type = node != null ? node.getElementType() : null;
    if (type == DOC_COMMENT || type == BLOCK_COMMENT) {
      return true;
    }
    return false;
  }

  private static String getCommentPlaceholderText(ASTNode commentNode) {
    StringBuilder sb = new StringBuilder();

    sb.append(PLACEHOLDER_TEXT_COMMENT_BEGIN);

    String text = commentNode.getText();
    if (text != null) {
      int start = 0;
      int end = text.length();
      for (;start < end; start++) {
        char c = text.charAt(start);
        if (Character.isLetterOrDigit(c)) {
          break;
        }
      }
      if (start < end) {
        int first = start;
        // If more than 25 characters follow the first letter, the snippet runs 25 on and then up
        // to the next whitespace so words are not cut. For example, with the first letter at 4 and
        // whitespace at 33, text 4..33 is kept. Otherwise the whole rest of the text is kept.
        start = Math.min(first + PLACEHOLDER_TEXT_MAX_LENGTH, end);
        if (start < end) {
          for(end = start; end < text.length(); ++end) {
            char c = text.charAt(end);
            if (Character.isWhitespace(c)) {
              break;
            }
          }
          end = Math.max(end, start);
        }
        sb.append(text, first, end);
      }
    }
    sb.append(PLACEHOLDER_TEXT_ELLIPSES);

    sb.append(PLACEHOLDER_TEXT_COMMENT_END);
    return sb.toString();
  }

  @Override
  public boolean isCollapsedByDefault(@NotNull ASTNode node) {
    RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();

    PsiElement element = SourceTreeToPsiMap.treeElementToPsi(node);

    IElementType type = node.getElementType();
    // A comment is treated as the file header only when its parent is the file and it is the
    // file's first child, or the first after one leading whitespace element.
    if (type == DOC_COMMENT || type == BLOCK_COMMENT) {
      PsiElement sibling;
      PsiElement parent = element.getParent();
      if (parent instanceof ApexSourceFile) {
        sibling = parent.getFirstChild();
        if (sibling instanceof PsiWhiteSpace) {
          sibling = sibling.getNextSibling();
        }
        if (element.equals(sibling)) {
          return settings.isCollapseFileHeader();
        }
      }
    }

    if (isBlock(element)) {
      if (element instanceof ApexClassBody) {
        // getParentOfType skips the element itself, so a non-null result means this class body is
        // nested inside another class body.
        ApexClassBody body =
            PsiTreeUtil.getParentOfType(element, ApexClassBody.class);
        if (body != null && settings.isCollapseInnerClasses()) {
          return true;
        }
        // Top-level class bodies are never collapsed by default
        return false;
      }
      else if (element instanceof ApexCodeBlock ||
               element instanceof ApexConstructorBody) {
        // Method and constructor bodies share the collapse-methods setting.
        return settings.isCollapseMethods();
      }
      else if (element instanceof ApexPropertyBody) {
        return settings.isCollapseAccessors();
      }
    }

    if (isFoldableTypeParameters(element)) {
      return settings.isCollapseConstructorGenericParameters();
    }

    return false;
  }
}
