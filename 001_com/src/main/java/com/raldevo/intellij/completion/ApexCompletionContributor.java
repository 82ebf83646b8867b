/*
 * Registers the shared ApexCompletionProvider for basic completion on any PSI element whose
 * language is Apex, so that provider answers basic completion requests in Apex code.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PlatformPatterns;

public class ApexCompletionContributor extends CompletionContributor {

    public ApexCompletionContributor() {
        extend(CompletionType.BASIC, PlatformPatterns.psiElement().withLanguage(ApexLanguage.INSTANCE), ApexCompletionProvider.getInstance());
    }
}
