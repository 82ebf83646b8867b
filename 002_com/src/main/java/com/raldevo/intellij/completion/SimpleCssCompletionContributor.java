/*
 * Registers one basic completion provider for CSS, guarded by a pattern condition. The condition
 * holds when the product license is enabled and the element either lies in a CSS file or sits
 * inside a CSS block of some other file. When it holds, the shared SimpleCssCompletionProvider
 * instance supplies the suggestions.
 */
package com.raldevo.intellij.completion;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SimpleCssCompletionContributor extends CompletionContributor {
    public SimpleCssCompletionContributor() {
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("CSS") {
                    @Override
                    public boolean accepts(@NotNull PsiElement element, ProcessingContext processingContext) {
                        PsiFile file = ApexPsiUtil.getContainingFile(element);
                        // The license check comes first, so with the product disabled the file and
                        // block checks never run and no CSS completion is offered.
                        return (LicenseValidator.isProductEnabled() && ((SimpleCssUtil.isCssFile(file)) || (SimpleCssUtil.inCssBlock(element))));
                    }
                }),
            SimpleCssCompletionProvider.getInstance());
    }
}
