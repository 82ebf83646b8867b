/*
 * Registers the `sdj` variant of AbstractApexSdPostfixTemplate with a mapping that wraps the
 * expression text, so `acc` becomes `JSON.serializePretty(acc)`.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexSdjPostfixTemplate extends AbstractApexSdPostfixTemplate {
    private static final String TEMPLATE_ID = "sdj";

    public ApexSdjPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, text -> "JSON.serializePretty(" + text + ")");
    }
}
