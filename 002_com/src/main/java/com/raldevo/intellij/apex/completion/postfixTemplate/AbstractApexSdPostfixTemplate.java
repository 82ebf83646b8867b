/*
 * Base for postfix templates that wrap a non-void expression in System.debug(...). The constructor
 * builds both the live template text and the preview text from matching start, middle and end
 * pieces. It passes the middle through an optional builder so that subclasses can change how the
 * expression appears in the call.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexSdPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_TEXT_START = "System.debug(";
    private static final String TEMPLATE_TEXT_EXPR = "$EXPR$";
    /**
     * $END$ places the caret after the semicolon once the template is expanded.
     */
    private static final String TEMPLATE_TEXT_END = ");$END$";

    private static final String EXAMPLE_TEXT_START = "System.debug(";
    private static final String EXAMPLE_TEXT_EXPR = "expr";
    private static final String EXAMPLE_TEXT_END = ")";

    protected AbstractApexSdPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId,
                                            @Nullable Function<String, String> exprTemplateReferenceBuilder) {
        super(templateId, templateId, createTemplate(buildTemplate(TEMPLATE_TEXT_START, TEMPLATE_TEXT_EXPR,
                TEMPLATE_TEXT_END, exprTemplateReferenceBuilder)),
                buildTemplate(EXAMPLE_TEXT_START, EXAMPLE_TEXT_EXPR, EXAMPLE_TEXT_END, exprTemplateReferenceBuilder),
                new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), true, provider);
    }

    /**
     * Concatenates the start, the possibly transformed middle, and the end. With a null builder
     * the template text becomes "System.debug($EXPR$);$END$", and a builder returning
     * "String.valueOf(" + s + ")" gives "System.debug(String.valueOf($EXPR$));$END$".
     */
    @NotNull
    private static String buildTemplate(@NotNull String templateTextStart, @NotNull String templateTextExpr, @NotNull String templateTextEnd,
                                        @Nullable Function<String, String> exprTemplateReferenceBuilder) {
        String exprText;
        if (exprTemplateReferenceBuilder != null) {
            exprText = exprTemplateReferenceBuilder.fun(templateTextExpr);
        } else {
            exprText = templateTextExpr;
        }
        return templateTextStart + exprText + templateTextEnd;
    }

}
