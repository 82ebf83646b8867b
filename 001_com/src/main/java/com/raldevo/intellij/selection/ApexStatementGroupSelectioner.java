/*
 * Offers an extend-selection step that grows a statement or a non-documentation comment to the run
 * of neighbouring siblings up to the nearest blank line or enclosing brace, widened to whole
 * lines, as long as LicenseValidator reports the product enabled. It walks backwards and then
 * forwards through siblings, trims whitespace off both ends and builds one range from the two end
 * elements.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.LineTokenizer;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexStatementGroupSelectioner extends ApexSelectioner {
  @Override
  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && (
        e instanceof ApexStatement ||
        (e instanceof PsiComment && !ApexCommenter.isDocumentationComment(e))
    );
  }

  @Override
  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();

    final PsiElement parent = element.getParent();

    // Groups are formed only among siblings directly inside a braced block; anything else yields
    // an empty list.
    if (!isBracedBlock(parent)) {
      return result;
    }
    final PsiElement lineStart = element;
    final PsiElement lineEnd = element;

    PsiElement leftNeighbour = lineStart;

    // Walking left stops at an Apex opening brace or at whitespace containing a blank line, so
    // leftNeighbour ends on the last sibling still inside the group.
    while (leftNeighbour.getPrevSibling() != null) {
      PsiElement prev = leftNeighbour.getPrevSibling();
      if (prev.getLanguage().is(ApexLanguage.getInstance())
          && ApexPsiUtil.getElementType(prev) == ApexTypes.LBRACE) {
        break;
      }
      // Check for empty line
      if (prev instanceof PsiWhiteSpace) {
        final PsiWhiteSpace whiteSpace = (PsiWhiteSpace) prev;
        final String[] lines = LineTokenizer.tokenize(whiteSpace.getText().toCharArray(), false);
        // A newline, a blank line and then indentation split into three pieces, so more than two
        // pieces means a blank line separates groups; a single line break gives two and is
        // crossed.
        if (lines.length > 2) break;
      }
      leftNeighbour = prev;
    }
    // The walk can end on whitespace, for example right after the opening brace; stepping forward
    // reaches the group's first real element, which exists because the starting element is not
    // whitespace.
    while (leftNeighbour instanceof PsiWhiteSpace) {
      leftNeighbour = leftNeighbour.getNextSibling();
    }

    PsiElement rightNeighbour = lineEnd;

    while (rightNeighbour.getNextSibling() != null) {
      PsiElement next = rightNeighbour.getNextSibling();
      if (next.getLanguage().is(ApexLanguage.getInstance())
          && ApexPsiUtil.getElementType(next) == ApexTypes.RBRACE) {
        break;
      }
      // Check for empty line
      if (next instanceof PsiWhiteSpace) {
        final PsiWhiteSpace whiteSpace = (PsiWhiteSpace) next;
        final String[] lines = LineTokenizer.tokenize(whiteSpace.getText().toCharArray(), false);
        if (lines.length > 2) break;
      }
      rightNeighbour = next;
    }

    // Mirrors the left trim so the range ends at real content rather than trailing indentation.
    while (rightNeighbour instanceof PsiWhiteSpace) {
      rightNeighbour = rightNeighbour.getPrevSibling();
    }

    result.addAll(expandToWholeLine(editorText, new TextRange(leftNeighbour.getTextRange().getStartOffset(), rightNeighbour.getTextRange().getEndOffset())));

    return result;
  }
}
