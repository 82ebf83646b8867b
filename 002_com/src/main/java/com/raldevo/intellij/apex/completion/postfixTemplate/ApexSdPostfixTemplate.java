/*
 * Registers the `sd` variant of AbstractApexSdPostfixTemplate, passing null where the other sd
 * templates pass a text mapping.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexSdPostfixTemplate extends AbstractApexSdPostfixTemplate {
    private static final String TEMPLATE_ID = "sd";

    public ApexSdPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, null);
    }
}
