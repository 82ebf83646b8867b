/*
 * Registers the shared JavaScript completion provider for basic completion at any element that
 * EmbeddedMarkupJavaScriptCondition accepts, that is, JavaScript inside a Lightning bundle.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PlatformPatterns;

public class EmbeddedMarkupJavaScriptCompletionContributor extends CompletionContributor {
    public EmbeddedMarkupJavaScriptCompletionContributor() {
        this.extend(CompletionType.BASIC, PlatformPatterns.psiElement().with(new EmbeddedMarkupJavaScriptCondition("EmbeddedMarkupJavaScript")), EmbeddedMarkupJavaScriptCompletionProvider.getInstance());
    }
}
