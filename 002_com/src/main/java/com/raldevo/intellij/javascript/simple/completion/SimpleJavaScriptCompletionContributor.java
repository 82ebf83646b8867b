/*
 * Registers a basic-completion contributor that hands matching positions to the provider from
 * SimpleJavaScriptCompletionProvider.getInstance. A named pattern condition decides each match
 * from the license state, the IDE edition, the IDE major version and whether the element sits in a
 * JavaScript file or block.
 */
package com.raldevo.intellij.javascript.simple.completion;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
        // The provider is fetched once, when the contributor is built, and is used for every
        // matched position.
        extend(
                CompletionType.BASIC,
                PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("SimpleJavaScript") {
                    // On a community edition, a JavaScript file or a JavaScript block is enough.
                    // On any other edition, the element must be in a JavaScript block and the
                    // major version must be below 2017, so a 2017-or-later non-community IDE never
                    // matches.
                    @Override
                    public boolean accepts(@NotNull final PsiElement element, final ProcessingContext processingContext) {
                        // All flags are computed before the expression is evaluated, so each
                        // helper runs on every call even when an earlier flag already decides the
                        // result.
                        final PsiFile containingFile = IcPsiUtil.getContainingFile(element);
                        final boolean licensed = LicenseValidator.isProductEnabled();
                        final boolean isCommunityEdition = IcPlatformUtil.isCommunityEdition();
                        final boolean isJavaScriptFile = IcJavaScriptUtil.isJavaScriptFile(containingFile);
                        final boolean inJavaScriptBlock = IcJavaScriptUtil.inJavaScriptBlock(element);
                        // Major versions below 2017 count as using simple JavaScript; for example,
                        // 2016 gives true and 2017 gives false.
                        final boolean usesSimpleJavaScript = IcPlatformUtil.getMajorVersion() < 2017;

                        // If the user is licensed
                        return licensed
                                // And using the community edition
                                && ((isCommunityEdition
                                // And is in a JavaScript file or in a JavaScript block
                                && (isJavaScriptFile || inJavaScriptBlock))
                                // If using the enterprise edition
                                || (!isCommunityEdition
                                // And an IDE version before 2017
                                && usesSimpleJavaScript
                                // And in a JavaScript block
                                && inJavaScriptBlock));
                    }
                }),
                SimpleJavaScriptCompletionProvider.getInstance()
        );
    }
}
