/*
 * Registers SimpleJavaScriptCompletionProvider for basic completion at any position whose
 * containing file is a JavaScript file or that lies inside an embedded JavaScript block.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptCompletionContributor extends CompletionContributor {
    public SimpleJavaScriptCompletionContributor() {
        extend(CompletionType.BASIC, PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("SimpleJavaScript") {
            @Override
            public boolean accepts(@NotNull PsiElement psiElement, ProcessingContext processingContext) {
                final PsiFile psiFile = ApexPsiUtil.getContainingFile(psiElement);
                // This is the same test the provider repeats. Elements that match neither case
                // receive no completion from this contributor.
                if (SimpleJavaScriptUtil.isJavaScriptFile(psiFile) || SimpleJavaScriptUtil.inJavaScriptBlock(psiElement)) {
                    return true;
                }
                return false;
            }
        }), SimpleJavaScriptCompletionProvider.getInstance());
    }
}
