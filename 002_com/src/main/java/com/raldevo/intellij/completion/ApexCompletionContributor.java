/*
 * Registers two basic-completion providers for every PSI element in the Apex language: the shared
 * ApexCompletionProvider instance and the shared ApexDocCompletionProvider instance.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PlatformPatterns;

public class ApexCompletionContributor extends CompletionContributor {

    public ApexCompletionContributor() {
        extend(CompletionType.BASIC,
               PlatformPatterns.psiElement().withLanguage(ApexLanguage.getInstance()),
               ApexCompletionProvider.getInstance()
              );
        // The same pattern is used here, so the platform calls both providers for the same
        // positions and shows their results together.
        extend(CompletionType.BASIC,
               PlatformPatterns.psiElement().withLanguage(ApexLanguage.getInstance()),
               ApexDocCompletionProvider.getInstance()
              );
    }

}
