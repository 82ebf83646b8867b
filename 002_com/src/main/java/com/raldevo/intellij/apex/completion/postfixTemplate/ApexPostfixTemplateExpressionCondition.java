/*
 * Fixes the shared condition interface to Apex expressions, so each Apex template condition tests
 * an ApexExpression.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;

public interface ApexPostfixTemplateExpressionCondition extends PostfixTemplateExpressionCondition<ApexExpression> {
}
