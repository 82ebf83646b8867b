/*
 * Registers basic code completion that hands accepted positions to the shared JavaScript
 * completion provider instance. A pattern condition decides for each element: nothing is accepted
 * unless the product is enabled. In the Community edition, JavaScript files and JavaScript blocks
 * both qualify, while other editions qualify only inside JavaScript blocks and only on platform
 * major versions below 2017.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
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
        extend(
            CompletionType.BASIC,
            PlatformPatterns.psiElement().with(
                new PatternCondition<PsiElement>( "SimpleJavaScript" ) {
                    @Override
                    public boolean accepts(@NotNull PsiElement element, ProcessingContext processingContext) {
                        PsiFile file = ApexPsiUtil.getContainingFile( element );
                        boolean productEnabled = LicenseValidator.isProductEnabled();
                        boolean communityEdition = RaldeVoPlatformUtil.isCommunityEdition();
                        // All five flags are computed before the return, so each call runs every
                        // lookup even when the product is not enabled.
                        boolean javaScriptFile = SimpleJavaScriptUtil.isJavaScriptFile( file );
                        boolean javaScriptBlock = SimpleJavaScriptUtil.inJavaScriptBlock( element );
                        boolean before2017 = RaldeVoPlatformUtil.getMajorVersion() < 2017;
                        // For example, a non-Community 2018 platform inside a JavaScript block
                        // gives before2017 false, so the element is rejected.
                        return productEnabled && (
                            ( communityEdition && ( javaScriptFile || javaScriptBlock ) ) ||
                            ( !communityEdition && before2017 && javaScriptBlock )
                        );
                    } // accepts()
                }), // PlatformPatterns.psiElement( ) .with()
            SimpleJavaScriptCompletionProvider.getInstance() );
    } // constructor()
} // class
