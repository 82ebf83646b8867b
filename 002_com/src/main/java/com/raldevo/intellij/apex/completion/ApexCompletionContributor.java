/*
 * Registers completion providers with the platform through pattern-based extend calls. The main
 * Apex provider serves both basic and smart completion on any Apex-language element. A
 * string-literal value provider serves basic completion on STRING_LITERAL tokens, matched by
 * element type without a language check. The ApexDoc provider serves basic completion on
 * Apex-language elements. Each provider is a shared instance obtained through getInstance.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.apexdoc.completion.ApexDocCompletionProvider;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PlatformPatterns;

public class ApexCompletionContributor extends CompletionContributor {
    public ApexCompletionContributor() {
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().withLanguage(ApexLanguage.INSTANCE),
                ApexCompletionProvider.getInstance());
        extend(CompletionType.SMART,
                PlatformPatterns.psiElement().withLanguage(ApexLanguage.INSTANCE),
                ApexCompletionProvider.getInstance());
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement(ApexTypes.STRING_LITERAL),
                ApexStringLiteralValueCompletionProvider.getInstance());
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().withLanguage(ApexLanguage.INSTANCE),
                ApexDocCompletionProvider.getInstance());
    }
}
