/*
 * Extends the platform's enter-between-braces behaviour to Apex files, where the only pair
 * recognised is '[' and ']'. preprocessEnter delegates to the base handler only for Apex files
 * while LicenseValidator.isProductDisabled() is false, and otherwise returns Continue so that
 * later handlers run. isBracePair, consulted by the base class, separately requires
 * LicenseValidator.isProductEnabled().
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.codeInsight.editorActions.enter.EnterBetweenBracesHandler;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class ApexEnterBetweenBracesHandler extends EnterBetweenBracesHandler {

    @Override
    public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull Ref<Integer> caretOffsetRef,
                                  @NotNull Ref<Integer> caretAdvance, @NotNull DataContext dataContext,
                                  EditorActionHandler originalHandler) {
        if (!LicenseValidator.isProductDisabled() && file.getLanguage().is(ApexLanguage.getInstance())) {

            // Super functionality (just overridden to enable it for Apex)
            return super.preprocessEnter(file, editor, caretOffsetRef, caretAdvance, dataContext, originalHandler);
        }

        // Skip this handler (for other languages or when the product is disabled)
        return EnterHandlerDelegate.Result.Continue;
    }

    @Override
    protected boolean isBracePair(char c1, char c2) {
        // With the product enabled, a caret between '[' and ']' qualifies as a brace pair, while
        // '{' with '}' and '(' with ')' return false here.
        return LicenseValidator.isProductEnabled() && c1 == '[' && c2 == ']';
    }
}
