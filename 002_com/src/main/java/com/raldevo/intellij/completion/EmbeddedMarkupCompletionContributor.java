/*
 * Hooks one shared completion provider into basic completion for two languages, embedded markup
 * and XML. Both registrations use the same instance returned by
 * EmbeddedMarkupCompletionProvider.getInstance().
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.patterns.PlatformPatterns;

public class EmbeddedMarkupCompletionContributor extends CompletionContributor {
    /**
     * Each extend call pairs a pattern, matching any PSI element in the given language, with that
     * provider. The two calls differ only in the language they match.
     */
    public EmbeddedMarkupCompletionContributor() {
        // Completion contributed for embedded markup
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().withLanguage(EmbeddedMarkupLanguage.getInstance()),
                EmbeddedMarkupCompletionProvider.getInstance());

        // Completion contributed for XML markup
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().withLanguage(XMLLanguage.INSTANCE),
                EmbeddedMarkupCompletionProvider.getInstance());
    }
}
