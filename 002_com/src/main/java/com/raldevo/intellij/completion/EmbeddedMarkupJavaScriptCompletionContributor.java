/*
 * Registers basic completion for JavaScript in Lightning bundles. The pattern accepts an element
 * only when the product is enabled, its file is Lightning bundle content, and either the whole
 * file is JavaScript or the element sits in a JavaScript block. Accepted positions go to the
 * shared EmbeddedMarkupJavaScriptCompletionProvider instance.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupJavaScriptCompletionContributor extends CompletionContributor {

    public EmbeddedMarkupJavaScriptCompletionContributor() {
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("EmbeddedMarkupJavaScript") {
                    @Override
                    public boolean accepts(@NotNull PsiElement psiElement, ProcessingContext processingContext) {
                        // The virtual file is resolved once and used by both file checks; the &&
                        // chain stops at the first false test, so a disabled product skips the
                        // bundle and JavaScript checks.
                        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiElement);
                        return LicenseValidator.isProductEnabled()
                                && LightningBundleUtil.isLightningBundleContent(virtualFile)
                                && (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)
                                    || SimpleJavaScriptUtil.inJavaScriptBlock(psiElement));
                    }
                }),
                EmbeddedMarkupJavaScriptCompletionProvider.getInstance());
    }

}
