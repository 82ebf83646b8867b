/*
 * Joins the sdv label and the sdj serialization in one mapping, yielding `'<escaped x>=' +
 * JSON.serializePretty(x)` for `x`. The same class serves both ids, `sdvj` and `sdjv`, chosen by
 * the caller through templateId.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexSdvjPostfixTemplate extends AbstractApexSdPostfixTemplate {
    public static final String SDVJ_TEMPLATE_ID = "sdvj";
    public static final String SDJV_TEMPLATE_ID = "sdjv";

    public ApexSdvjPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId) {
        super(provider, templateId, text -> "'" + provider.escapeApexString(text) + "=' + " +
                "JSON.serializePretty(" + text + ")");
    }

}
