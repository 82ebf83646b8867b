/*
 * Decides whether typing may open the completion popup automatically: in Community Edition it
 * forces the popup when the element at the caret lies in a JavaScript or CSS block, and otherwise
 * defers the decision to other providers.
 */
package com.raldevo.intellij.completion;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.completion.CompletionConfidence;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

/*
 * In Community Edition, never skips the completion auto-popup inside JavaScript or CSS blocks.
 */
public class SimpleJavaScriptCssCompletionConfidence extends CompletionConfidence {

    @Override
    @NotNull
    public ThreeState shouldSkipAutopopup(@NotNull final PsiElement contextElement, @NotNull final PsiFile file,
                                          final int offset) {
        // The check runs only in Community Edition; in every other edition all elements fall
        // through to UNSURE.
        if (RaldeVoPlatformUtil.isCommunityEdition()) {
            if (SimpleJavaScriptUtil.inJavaScriptBlock(contextElement) || SimpleCssUtil.inCssBlock(contextElement)) {
                // NO tells the platform not to skip the popup at this position.
                return ThreeState.NO;
            }
        }
        // UNSURE leaves the decision to other confidence providers.
        return ThreeState.UNSURE;
    }

    @Override
    @NotNull
    public ThreeState shouldFocusLookup(@NotNull final CompletionParameters completionParameters) {
        // Lookup focus is never decided here.
        return ThreeState.UNSURE;
    }
}
