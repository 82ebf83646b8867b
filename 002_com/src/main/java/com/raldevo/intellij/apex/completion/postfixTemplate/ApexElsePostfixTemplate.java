/*
 * Provides the else postfix template on top of the platform's else-expression base, which uses the
 * Apex PSI info and the boolean selector; the if surrounder returned here builds the statement.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.intellij.codeInsight.template.postfix.templates.ElseExpressionPostfixTemplateBase;
import com.intellij.lang.surroundWith.Surrounder;

import org.jetbrains.annotations.NotNull;

public class ApexElsePostfixTemplate extends ElseExpressionPostfixTemplateBase {
    public ApexElsePostfixTemplate() {
        super(ApexPostfixTemplatePsiInfo.INSTANCE, ApexBooleanExpressionSelector.INSTANCE);
    }

    @NotNull
    @Override
    protected Surrounder getSurrounder() {
        // A new surrounder is created on every call, so no state is shared between uses.
        return new ApexWithIfExpressionSurrounder();
    }
}
