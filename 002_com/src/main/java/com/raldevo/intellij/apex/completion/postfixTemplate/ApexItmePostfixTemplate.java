/*
 * Builds the "itme" postfix template, which turns a map expression into a loop over its keySet
 * with a get lookup for each value. addTemplateVariables reads the enclosing expression's types
 * and takes the key type from the first and the value type from the last type parameter of each
 * MAP type. It then fills KEY_TYPE and VALUE_TYPE with the first type of each set, and KEY_NAME
 * and VALUE_NAME with suggested names. Missing types fall back to Object, and missing names to
 * "key" and "value".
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

public class ApexItmePostfixTemplate extends ApexExpressionPostfixTemplate<ApexMapTypeExpressionPostfixTemplateExpressionCondition> {

    public static final String TEMPLATE_ID = "itme";
    /**
     * EXPR appears twice, once as the loop source and once in the get call, and KEY_NAME is
     * repeated as the get argument, so editing the loop variable name also changes the lookup.
     */
    private static final String TEMPLATE_TEXT = "for ($KEY_TYPE$ $KEY_NAME$ : $EXPR$.keySet()) {\n" +
            "    $VALUE_TYPE$ $VALUE_NAME$ = $EXPR$.get($KEY_NAME$);\n" +
            "    $END$\n" +
            "}";
    private static final String EXAMPLE_TEXT = "for (KeyType key : map.keySet()) { ValueType value = map.get(key); }";

    public ApexItmePostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(
                TEMPLATE_ID,
                TEMPLATE_ID,
                createTemplate(TEMPLATE_TEXT),
                EXAMPLE_TEXT,
                new ApexMapTypeExpressionPostfixTemplateExpressionCondition(),
                true,
                provider);
    }

    @Override
    protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
        ApexExpression expr = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
        Set<ApexExpressionType> expressionTypes = expr != null ? ApexExpressionUtil.getExpressionTypes(expr) : Collections.emptySet();
        Set<ApexExpressionType> keyTypes = new LinkedHashSet<>(expressionTypes.size());
        Set<ApexExpressionType> valueTypes = new LinkedHashSet<>(expressionTypes.size());
        for (ApexExpressionType expressionType : expressionTypes) {
            // Non-map types are skipped, so an expression with no MAP type ends up with both sets
            // empty and gets both Object fallbacks.
            if (expressionType.getDataType() == ApexDataType.MAP) {
                ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
                ContainerUtil.addIfNotNull(keyTypes, ArrayUtil.getFirstElement(typeParameters));
                // With parameters [String, Account] the key becomes String and the value Account;
                // a one-element array would supply the same type for both.
                ContainerUtil.addIfNotNull(valueTypes, ArrayUtil.getLastElement(typeParameters));
            }
        }
        if (ContainerUtil.isEmpty(keyTypes)) {
            keyTypes.add(new ApexExpressionType(element, ApexDataType.OBJECT));
        }
        if (ContainerUtil.isEmpty(valueTypes)) {
            valueTypes.add(new ApexExpressionType(element, ApexDataType.OBJECT));
        }
        ApexExpressionType keyType = ContainerUtil.getFirstItem(keyTypes);
        // Types go in as fixed text with no caret stop; the caret stops only on the two name
        // variables.
        template.addVariable("KEY_TYPE", new ConstantNode(new ApexExpressionTypeResult(keyType)), false);
        Set<String> keyNames = ApexNameUtil.getExpressionNames(keyTypes, null, element, false);
        if (ContainerUtil.isEmpty(keyNames)) {
            keyNames = Collections.singleton("key");
        }
        template.addVariable("KEY_NAME", new ConstantNode(ContainerUtil.getFirstItem(keyNames)).withLookupStrings(keyNames), true);
        ApexExpressionType valueType = ContainerUtil.getFirstItem(valueTypes);
        template.addVariable("VALUE_TYPE", new ConstantNode(new ApexExpressionTypeResult(valueType)), false);
        Set<String> valueNames = ApexNameUtil.getExpressionNames(valueTypes, null, element, false);
        if (ContainerUtil.isEmpty(valueNames)) {
            valueNames = Collections.singleton("value");
        }
        template.addVariable("VALUE_NAME", new ConstantNode(ContainerUtil.getFirstItem(valueNames)).withLookupStrings(valueNames), true);
    }
}
