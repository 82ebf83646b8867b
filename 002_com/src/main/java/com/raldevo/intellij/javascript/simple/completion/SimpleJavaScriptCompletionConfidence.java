/*
 * Tells the completion engine whether to skip the automatic completion popup at a position.
 */
package com.raldevo.intellij.javascript.simple.completion;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.codeInsight.completion.CompletionConfidence;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptCompletionConfidence extends CompletionConfidence {

    @NotNull
    @Override
    public ThreeState shouldSkipAutopopup(@NotNull PsiElement contextElement, @NotNull PsiFile psiFile, int offset) {
        // The result is NO (do not skip) only when the product is enabled, the IDE is a community
        // edition and the context element is inside a JavaScript block. Otherwise UNSURE is
        // returned, which makes no decision either way.
        final ThreeState state = LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition() && IcJavaScriptUtil.inJavaScriptBlock(contextElement)
                ? ThreeState.NO
                : ThreeState.UNSURE;

        return state;
    }
}
