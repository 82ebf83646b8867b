/*
 * Gives two extend-selection steps for the constructs recognized by isBracedBlock: first the whole
 * element, then its inner content. select collects the element's direct AST children and drops
 * brace tokens and whitespace. It then spans the first to the last remaining child, widened by the
 * platform helper to whole lines with blank lines.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexCodeBlockSelectioner extends ApexSelectioner {
  public boolean canSelect(@NotNull PsiElement element) {
    return LicenseValidator.isProductEnabled() && isBracedBlock(element);
  }

  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();

    // The element's full range, brace tokens included, is added first as the outer candidate.
    result.add(element.getTextRange());

    ASTNode elementNode = element.getNode();

    // A missing AST node is treated as having no children, which leaves only the full range.
    ASTNode[] children = (elementNode != null) ? elementNode.getChildren(null) : new ASTNode[0];

    List<PsiElement> codeElements = new LinkedList<>();
    //first, collect information about the children of the definition so we can find the whole block
    for (ASTNode child : children) {
      IElementType et = child.getElementType();
      // Comments and all other non-brace, non-whitespace children are kept, so they count toward
      // the inner span.
      if ((et == ApexTypes.LBRACE) || (et == ApexTypes.RBRACE)) {
        continue;
      }
      PsiElement childPsi = child.getPsi();
      if (childPsi == null || childPsi instanceof PsiWhiteSpace) {
        continue;
      }
      codeElements.add(childPsi);
    }

    // For {} or a block holding only whitespace, no child is left and only the full range is
    // returned.
    if (!codeElements.isEmpty()) {
      PsiElement firstElement = ContainerUtil.getFirstItem(codeElements);
      PsiElement lastElement = ContainerUtil.getLastItem(codeElements);

      result.addAll(expandToWholeLinesWithBlanks(editorText,
        new TextRange(firstElement.getTextRange().getStartOffset(), lastElement.getTextRange().getEndOffset())));
    }
    return result;
  }
}
