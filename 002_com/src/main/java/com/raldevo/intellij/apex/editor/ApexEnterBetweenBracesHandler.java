/*
 * Customises Enter between a pair of characters for Apex files only. Other languages, and any file
 * while the product is disabled, are passed on untouched. The pair check accepts only '[' followed
 * by ']'.
 */
package com.raldevo.intellij.apex.editor;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.editorActions.enter.EnterBetweenBracesHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class ApexEnterBetweenBracesHandler extends EnterBetweenBracesHandler {

    @Override
    public Result preprocessEnter(@NotNull PsiFile file, @NotNull Editor editor,
                                  @NotNull Ref<Integer> caretOffsetRef, @NotNull Ref<Integer> caretAdvance,
                                  @NotNull DataContext dataContext, EditorActionHandler originalHandler) {
        // Continue leaves the keystroke to the remaining Enter handlers, so this handler adds
        // nothing in these cases.
        if (LicenseValidator.isProductDisabled() || !file.getLanguage().is(ApexLanguage.INSTANCE)) {
            return Result.Continue;
        }

        // For Apex, the inherited handler does the split; it consults isBracePair below.
        return super.preprocessEnter(file, editor, caretOffsetRef, caretAdvance, dataContext, originalHandler);
    }

    @Override
    protected boolean isBracePair(char lBrace, char rBrace) {
        // Only square brackets are treated as a brace pair here
        return LicenseValidator.isProductEnabled() && lBrace == '[' && rBrace == ']';
    }
}
