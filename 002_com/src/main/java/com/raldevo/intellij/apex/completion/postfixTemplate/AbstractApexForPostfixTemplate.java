/*
 * Base for postfix templates that apply to list-typed expressions and expand templateText into a
 * loop. It supplies a NAME template variable for the loop variable.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

abstract class AbstractApexForPostfixTemplate extends ApexExpressionPostfixTemplate<ApexListTypeExpressionPostfixTemplateExpressionCondition> {
    protected AbstractApexForPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId,
                                             @NotNull String templateText, @NotNull String exampleText) {
        super(templateId, templateId, createTemplate(templateText), exampleText,
                new ApexListTypeExpressionPostfixTemplateExpressionCondition(), true, provider);
    }

    /**
     * Asks ApexNameUtil for names suited to an Integer expression at the element, falling back to
     * "i" when it returns none. The first name becomes the default value, and all names are
     * offered as lookup choices. The true flag makes the template always stop at NAME so the user
     * can rename it.
     */
    protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
        Set<String> exprNames = ApexNameUtil.getExpressionNames(
                Collections.singleton(new ApexExpressionType(element, ApexDataType.INTEGER)), null, element, false);
        if (ContainerUtil.isEmpty(exprNames)) {
            exprNames = Collections.singleton("i");
        }

        template.addVariable("NAME", new ConstantNode(ContainerUtil.getFirstItem(exprNames)).withLookupStrings(exprNames), true);
    }
}
