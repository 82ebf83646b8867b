/*
 * Reuses the platform's NotPostfixTemplate, supplying Apex PSI info and a selector limited to
 * boolean expressions.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.intellij.codeInsight.template.postfix.templates.NotPostfixTemplate;

public class ApexNotPostfixTemplate extends NotPostfixTemplate {

    public ApexNotPostfixTemplate() {
        super(ApexPostfixTemplatePsiInfo.INSTANCE, ApexBooleanExpressionSelector.INSTANCE);
    }
}
