/*
 * Builds the for-each postfix template under whichever ID the caller passes (the class exposes
 * "iter" and "for"), offered only for expressions the iterable condition accepts. On expansion,
 * addTemplateVariables finds the enclosing Apex expression and takes the element type from the
 * first type parameter of each of its types. It fills TYPE with the first such type and NAME with
 * suggested variable names, falling back to Object and "it" when either is missing.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexIterPostfixTemplate extends ApexExpressionPostfixTemplate<ApexIterableExpressionPostfixTemplateExpressionCondition> {

    public static final String ITER_TEMPLATE_ID = "iter";
    public static final String FOR_TEMPLATE_ID = "for";
    /**
     * END marks where the caret lands, inside the loop body.
     */
    private static final String TEMPLATE_TEXT = "for ($TYPE$ $NAME$ : $EXPR$) {\n    $END$\n}";
    private static final String EXAMPLE_TEXT = "for (Type elem : expr)";

    public ApexIterPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId) {
        super(
                templateId,
                templateId,
                createTemplate(TEMPLATE_TEXT),
                EXAMPLE_TEXT,
                new ApexIterableExpressionPostfixTemplateExpressionCondition(),
                true,
                provider);
    }

    @Override
    protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
        ApexExpression expr = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
        Set<ApexExpressionType> expressionTypes = expr != null ? ApexExpressionUtil.getExpressionTypes(expr) : Collections.emptySet();
        // LinkedHashSet keeps discovery order so the first type found wins below, and duplicates
        // collapse; for example, two types both parameterised by Account leave one entry.
        Set<ApexExpressionType> itemTypes = new LinkedHashSet<>(expressionTypes.size());
        for (ApexExpressionType expressionType : expressionTypes) {
            // Types without parameters add nothing, because the first element of an empty array is
            // null and addIfNotNull drops it.
            ContainerUtil.addIfNotNull(itemTypes, ArrayUtil.getFirstElement(expressionType.getTypeParameters()));
        }
        if (ContainerUtil.isEmpty(itemTypes)) {
            itemTypes.add(new ApexExpressionType(element, ApexDataType.OBJECT));
        }
        ApexExpressionType itemType = ContainerUtil.getFirstItem(itemTypes);
        // The type is inserted without stopping the caret there; only NAME below is an editable
        // stop.
        template.addVariable("TYPE", new ConstantNode(new ApexExpressionTypeResult(itemType)), false);
        Set<String> itemNames = ApexNameUtil.getExpressionNames(itemTypes, null, element, false);
        if (ContainerUtil.isEmpty(itemNames)) {
            itemNames = Collections.singleton("it");
        }
        template.addVariable("NAME", new ConstantNode(ContainerUtil.getFirstItem(itemNames)).withLookupStrings(itemNames), true);
    }
}
