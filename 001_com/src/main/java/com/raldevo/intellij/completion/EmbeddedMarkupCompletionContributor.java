/*
 * Registers the shared completion provider instance for basic completion at any PSI element in the
 * embedded markup language and in XML, so both kinds of file go through the same completion rules.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.xml.XMLLanguage;

import static com.intellij.patterns.PlatformPatterns.psiElement;

public class EmbeddedMarkupCompletionContributor extends CompletionContributor {
    public EmbeddedMarkupCompletionContributor() {
        extend(CompletionType.BASIC,
                psiElement().withLanguage(EmbeddedMarkupLanguage.INSTANCE),
                EmbeddedMarkupCompletionProvider.getInstance());

        extend(CompletionType.BASIC,
                psiElement().withLanguage(XMLLanguage.INSTANCE),
                EmbeddedMarkupCompletionProvider.getInstance());
    }
}
