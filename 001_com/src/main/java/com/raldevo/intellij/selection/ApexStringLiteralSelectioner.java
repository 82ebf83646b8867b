/*
 * Offers an extend-selection step that selects the text inside an Apex string literal without its
 * single quotes, as long as LicenseValidator reports the product enabled. The literal is
 * recognised by its element type.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexStringLiteralSelectioner extends ApexSelectioner {
  
  @Override
  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && isStringLiteral(e);
  }
  
  @Override
  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    final List<TextRange> result = new ArrayList<>();

    if (isStringLiteral(element)) {
      final String elementText = element.getText();

      // Example: 'abc' at 20–25 yields 21–24; the empty literal '' has length 2 and yields
      // nothing, since there is no inner text.
      if (StringUtil.startsWith(elementText, "'") && StringUtil.endsWith(elementText, "'") && elementText.length() > 2) {
        final TextRange elementTextRange = element.getTextRange();
        result.add(TextRange.create(elementTextRange.getStartOffset() + 1, elementTextRange.getEndOffset() - 1));
      }
    }
    
    return result;
  }

  /**
   * Matches by token type alone, so both canSelect and select agree on what counts as a string
   * literal.
   */
  private static boolean isStringLiteral(@NotNull PsiElement element) {
    return ApexPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL;
  }
}
