/*
 * Registers basic code completion for JavaScript inside Lightning bundles. The contributor offers
 * completion when an element's virtual file is Lightning bundle content and is either a JavaScript
 * file or has the element inside a JavaScript block of markup. Matching positions are delegated to
 * the shared EmbeddedMarkupJavaScriptCompletionProvider instance.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupJavaScriptCompletionContributor extends CompletionContributor
{
    public EmbeddedMarkupJavaScriptCompletionContributor()
    {
        // The pattern is built once, in the constructor, and its condition is evaluated per
        // completion position.
        final ElementPattern<PsiElement> embeddedMarkupJsElementPattern = PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("EmbeddedMarkupJavaScript")
        {
            @Override
            public boolean accepts(@NotNull PsiElement psiElement,
                                   ProcessingContext processingContext)
            {
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiElement);

                // The bundle check comes first, so JavaScript outside a Lightning bundle is
                // rejected before the JavaScript tests run.
                if (LightningBundleUtil.isLightningBundleContent(virtualFile))
                {
                    if ( SimpleJavaScriptUtil.isJavaScriptFile(virtualFile) || SimpleJavaScriptUtil.inJavaScriptBlock(psiElement))
                    {
                        return true;
                    }
                }

                return false;
            }
        });

        // Only CompletionType.BASIC is extended; other completion types never reach this provider.
        extend(CompletionType.BASIC, embeddedMarkupJsElementPattern, EmbeddedMarkupJavaScriptCompletionProvider.getInstance());
    }
}
