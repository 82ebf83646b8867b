/*
 * Postfix template whose id, name, example, live template text and condition set all come from the
 * caller instead of fixed constants, and which reports itself as not built-in.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ApexExternalPostfixTemplate extends ApexExpressionPostfixTemplate<ApexPostfixTemplateExpressionCondition> {
    public ApexExternalPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId,
                                       @NotNull String templateName, @NotNull String exampleText,
                                       @NotNull String liveTemplateText,
                                       @NotNull Set<ApexPostfixTemplateExpressionCondition> expressionConditions,
                                       boolean useTopmostExpression) {
        super(templateId, templateName, createTemplate(liveTemplateText), exampleText, expressionConditions,
                useTopmostExpression, provider);
    }

    //region abstract template overrides
    @Override
    public boolean isBuiltin() {
        // Returning false sets these caller-defined templates apart from the fixed ones, whose
        // base implementation returns true.
        return false;
    }
    //endregion
}
