/*
 * Defines the inst and instanceof postfix templates, which produce a guarded cast: the expression
 * is tested with instanceof and cast to a chosen type, and otherwise yields null. The caller picks
 * the id, and both ids share one template text. On expansion, addTemplateVariables takes the
 * static types of the expression, gathers their derived type declarations that are accessible at
 * the caret, falls back to Object when none are found, and offers the candidates as a sorted
 * lookup list for TYPE.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexInstPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
    public static final String INST_TEMPLATE_ID = "inst";
    public static final String INSTANCEOF_TEMPLATE_ID = "instanceof";
    /**
     * $EXPR$ and $TYPE$ each appear twice; TYPE is not defined by the text itself but added in
     * addTemplateVariables.
     */
    private static final String TEMPLATE_TEXT = "$EXPR$ instanceof $TYPE$ ? (($TYPE$) $EXPR$) : null";
    private static final String EXAMPLE_TEXT = "expr instanceof Type ? ((Type) expr) : null";

    public ApexInstPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId) {
        super(templateId, templateId, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
                new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), true, provider);
    }

    //region live template overrides
    @Override
    protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
        // The search is not strict, so element itself counts if it is an expression; a null result
        // gives an empty type set and leads to the Object fallback.
        ApexExpression expression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
        Set<ApexExpressionType> expressionTypes = expression != null ?
                ApexExpressionUtil.getExpressionTypes(expression) : Collections.emptySet();
        Set<ApexExpressionType> derivedExpressionTypes = new HashSet<>();
        for (ApexExpressionType expressionType : expressionTypes) {
            ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
            if (typeDeclaration != null) {
                // Every derived declaration is checked; only type declarations that are accessible
                // from element become candidates, each wrapped as an expression type relative to
                // element.
                for (ApexDeclaration derivedDeclaration : ApexDeclarationUtil.getAllDerivedDeclarations(typeDeclaration)) {
                    if ((derivedDeclaration instanceof ApexTypeDeclaration) &&
                            ApexDeclarationUtil.isAccessible(element, derivedDeclaration)) {
                        derivedExpressionTypes.add(new ApexExpressionType(element,
                                (ApexTypeDeclaration) derivedDeclaration));
                    }
                }
            }
        }
        // When nothing qualifies, for example because the expression has no resolved type, Object
        // is offered as the only choice.
        if (ContainerUtil.isEmpty(derivedExpressionTypes)) {
            derivedExpressionTypes.add(new ApexExpressionType(element, ApexDataType.OBJECT));
        }
        List<LookupElement> lookupItems = new ArrayList<>(derivedExpressionTypes.size());
        for (ApexExpressionType expressionType : derivedExpressionTypes) {
            lookupItems.add(ApexExpressionTypeResult.createLookupElement(expressionType, element));
        }
        // Sorting by lookup string makes the list alphabetical, whatever order the HashSet
        // iterates in.
        lookupItems.sort(Comparator.comparing(LookupElement::getLookupString));
        // The default is the first item in the set's iteration order, so it need not be the first
        // entry in the sorted list.
        ApexExpressionTypeResult result = new ApexExpressionTypeResult(ContainerUtil.getFirstItem(derivedExpressionTypes));
        ConstantNode variableExpression = (new ConstantNode(result)).withLookupItems(lookupItems);
        // true makes TYPE an always-stop variable, so the user confirms or picks the type during
        // expansion.
        template.addVariable("TYPE", variableExpression, true);
    }
    //endregion
}
