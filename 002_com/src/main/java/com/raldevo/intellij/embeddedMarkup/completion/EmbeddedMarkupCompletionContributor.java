/*
 * Registers three completion providers for basic completion, each of them twice: once for elements
 * in the embedded markup language and once for elements in XML. Basic completion in either
 * language therefore asks EmbeddedMarkupCompletionProvider,
 * LightningWebComponentAttributeCompletionProvider and AuraAttributeValueCompletionProvider for
 * results, using the instance that each getInstance call returns.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.aura.completion.AuraAttributeValueCompletionProvider;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.lwc.completion.LightningWebComponentAttributeCompletionProvider;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.xml.XMLLanguage;

import static com.intellij.patterns.PlatformPatterns.psiElement;

public class EmbeddedMarkupCompletionContributor extends CompletionContributor {
    public EmbeddedMarkupCompletionContributor() {

        // The pattern filters only on the language of the element at the caret, and nothing
        // narrower is checked here.
        extend(
            CompletionType.BASIC
            , psiElement().withLanguage(EmbeddedMarkupLanguage.INSTANCE)
            , EmbeddedMarkupCompletionProvider.getInstance()
        );

        // Matching XML as well lets the same provider serve elements parsed as XML, not just
        // embedded markup.
        extend(
            CompletionType.BASIC
            , psiElement().withLanguage(XMLLanguage.INSTANCE)
            , EmbeddedMarkupCompletionProvider.getInstance()
        );

        extend(
            CompletionType.BASIC
            , psiElement().withLanguage(EmbeddedMarkupLanguage.INSTANCE)
            , LightningWebComponentAttributeCompletionProvider.getInstance()
        );

        extend(
            CompletionType.BASIC
            , psiElement().withLanguage(XMLLanguage.INSTANCE)
            , LightningWebComponentAttributeCompletionProvider.getInstance()
        );

        extend(
                CompletionType.BASIC
                , psiElement().withLanguage(EmbeddedMarkupLanguage.INSTANCE)
                , AuraAttributeValueCompletionProvider.getInstance()
        );

        extend(
                CompletionType.BASIC
                , psiElement().withLanguage(XMLLanguage.INSTANCE)
                , AuraAttributeValueCompletionProvider.getInstance()
        );
    }
}
