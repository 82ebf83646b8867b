/*
 * Selects the text inside a single-quoted Apex string literal, without its quotes, when the
 * element's type is STRING_LITERAL and the product is enabled.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexStringLiteralSelectioner extends ApexSelectioner {

  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && isStringLiteral(e);
  }

  public List<TextRange> select(@NotNull PsiElement element,
                                @NotNull CharSequence editorText,
                                int cursorOffset,
                                @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();
    if (isStringLiteral(element)) {
      String str = element.getText();
      // Literals of two characters or fewer, such as '', give no range. This also keeps the inner
      // range from being empty or reversed.
      if (StringUtil.startsWith(str, "'")
        && StringUtil.endsWith(str, "'")
        && str.length() > 2) {
        TextRange tr = element.getTextRange();
        // For 'abc' at offsets 10 to 15 the result is 11 to 14, covering just abc.
        result.add(TextRange.create(tr.getStartOffset() + 1, tr.getEndOffset() - 1));
      }
    }
    return result;
  }

  private static boolean isStringLiteral(@NotNull PsiElement element) {
    return IcPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL;
  }
}
