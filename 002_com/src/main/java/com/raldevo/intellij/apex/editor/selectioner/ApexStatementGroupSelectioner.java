/*
 * Selects a group of adjacent statements around the caret. The start is a statement or a
 * non-documentation comment that sits directly in a braced block. select walks sibling by sibling
 * backward and forward until it meets an Apex brace or a whitespace run that spans a blank line.
 * It then trims whitespace at both ends and expands the span to whole lines.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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
  public boolean canSelect(@NotNull PsiElement element) {
    return LicenseValidator.isProductEnabled() && (element instanceof ApexStatement || (element instanceof PsiComment && !ApexCommenter.isDocumentationComment(element)));
  }

  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();

    // Only direct children of a braced block are grouped. An element whose parent is anything else
    // returns an empty list.
    if (!isBracedBlock(element.getParent())) {
      return result;
    }

    PsiElement beginElement = element;
    PsiElement endElement = element;

    while (beginElement.getPrevSibling() != null) {
      PsiElement previousElement = beginElement.getPrevSibling();
      // Stops at an Apex left brace or at whitespace that splits into more than two lines. Two
      // line breaks plus indent split into three lines and end the group, while a single line
      // break gives two and does not.
      if (
        (previousElement.getLanguage().is(ApexLanguage.INSTANCE) && IcPsiUtil.getElementType(previousElement) == ApexTypes.LBRACE) ||
          (previousElement instanceof PsiWhiteSpace && LineTokenizer.tokenize(((PsiWhiteSpace) previousElement).getText().toCharArray(), false).length > 2)
      ) {
        break;
      }
      beginElement = previousElement;
    }

    // The walk can end on a whitespace sibling, and stepping forward drops it. This stops at the
    // original element at the latest, since that element is never whitespace.
    while (beginElement instanceof PsiWhiteSpace) {
      beginElement = beginElement.getNextSibling();
    }

    while (endElement.getNextSibling() != null) {
      PsiElement nextElement = endElement.getNextSibling();
      if ((nextElement.getLanguage().is(ApexLanguage.INSTANCE) && IcPsiUtil.getElementType(nextElement) == ApexTypes.RBRACE) ||
        (nextElement instanceof PsiWhiteSpace && LineTokenizer.tokenize(((PsiWhiteSpace) nextElement).getText().toCharArray(), false).length > 2)
      ) {
        break;
      }
      endElement = nextElement;
    }

    // Same trim from the end, again stopping at the original element at the latest.
    while (endElement instanceof PsiWhiteSpace) {
      endElement = endElement.getPrevSibling();
    }

    result.addAll(expandToWholeLine(
      editorText, new TextRange(beginElement.getTextRange().getStartOffset(), endElement.getTextRange().getEndOffset())));
    return result;
  }
}
