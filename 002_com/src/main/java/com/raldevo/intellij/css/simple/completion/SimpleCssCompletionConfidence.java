/*
 * Decides whether the completion autopopup may be skipped. It returns NO when isProductEnabled,
 * isCommunityEdition and inCssBlock all hold for the context element, and otherwise returns
 * UNSURE.
 */
package com.raldevo.intellij.css.simple.completion;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.codeInsight.completion.CompletionConfidence;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

public class SimpleCssCompletionConfidence extends CompletionConfidence {
    @NotNull
    @Override
    public ThreeState shouldSkipAutopopup(@NotNull PsiElement contextElement, @NotNull PsiFile psiFile, int offset) {
        final ThreeState aState;

        if (LicenseValidator.isProductEnabled() &&
            IcPlatformUtil.isCommunityEdition() &&
            IcCssUtil.inCssBlock(contextElement)) {
            // NO means the popup is not skipped at this position, while UNSURE on the other branch
            // leaves the decision to the other registered confidence extensions.
            aState = ThreeState.NO;
        } else {
            aState = ThreeState.UNSURE;
        }

        return aState;
    }
}
