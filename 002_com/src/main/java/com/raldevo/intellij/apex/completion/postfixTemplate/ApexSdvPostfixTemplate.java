/*
 * Registers the `sdv` variant, whose mapping turns text t into `'<t escaped by the provider>=' +
 * t`, a label of the source followed by its value. Only the copy inside the string literal is
 * escaped.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexSdvPostfixTemplate extends AbstractApexSdPostfixTemplate {
    private static final String TEMPLATE_ID = "sdv";

    public ApexSdvPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, text -> "'" + provider.escapeApexString(text) + "=' + " + text);
    }
}
