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
    public boolean canSelect(@NotNull PsiElement element) {
        // The license check is made only here; select() checks the element type alone.
        return LicenseValidator.isProductEnabled() && isStringLiteral(element);
    }

    @Override
    public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
        List<TextRange> result = new ArrayList<>();

        if (isStringLiteral(element)) {
            String stringLiteralText = element.getText();
            // Select the literal's contents without the enclosing quotes, if there are any contents
            if (StringUtil.startsWith(stringLiteralText, "'") && StringUtil.endsWith(stringLiteralText, "'")
                    && stringLiteralText.length() > 2) {
                TextRange stringLiteralTextRange = element.getTextRange();
                // For a literal 'abc' spanning offsets 10 to 15, the range is 11 to 14, covering
                // just abc.
                TextRange stringContentsTextRange = TextRange.create(stringLiteralTextRange.getStartOffset() + 1,
                        stringLiteralTextRange.getEndOffset() - 1);
                result.add(stringContentsTextRange);
            }
        }

        // Empty when the element is not a string literal, or is '' or a lone quote.
        return result;
    }

    private static boolean isStringLiteral(@NotNull PsiElement element) {
        return ApexPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL;
    }
}
