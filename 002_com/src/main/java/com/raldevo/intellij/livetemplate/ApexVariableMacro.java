/*
 * Offers the variables visible at the caret as choices for a template field, optionally limited to
 * those whose type matches the name given as the first argument. getVariables does the lookup for
 * both the completion list and the computed result. It collects visible declarations, keeps only
 * those that can hold a value, applies the type filter, and sorts with ApexDeclarationComparator.
 * The computed result is the first entry of that sorted list. Because the quick result is always
 * null, the value comes only from calculateResult.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationComparator;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ApexVariable Macro Implementation
 * <p/>
 */
public class ApexVariableMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "variable";
    }

    @Override
    public String getPresentableName() {
        // The brackets mark the type argument as optional, which matches getVariables accepting
        // zero parameters.
        return getName() + "([type])";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
        List<LookupElement> lookupElements = new LinkedList<LookupElement>();

        PsiElement element = getCurrentElement(context);
        List<ApexDeclaration> variables = getVariables(params, context);
        for (ApexDeclaration variable : variables) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(variable, element);
            ContainerUtil.addIfNotNull(lookupElements, lookupElement);
        }

        return lookupElements.toArray(new LookupElement[lookupElements.size()]);
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexDeclaration> variables = getVariables(params, context);
        // Takes the first variable in comparator order, so the default choice follows the same
        // ordering the completion list shows; no candidates means a null result.
        ApexDeclaration variable = ContainerUtil.isEmpty(variables) ? null : ContainerUtil.getFirstItem(variables);

        PsiElement element = getCurrentElement(context);
        return variable != null ? new ApexDeclarationResult(variable, element) : null;
    }

    @Override
    public Result calculateQuickResult(@NotNull Expression[] params, ExpressionContext context) {
        // Returning null here leaves the field value to calculateResult, so the collector runs
        // only on a full calculation.
        return null;
    }

    @NotNull
    private List<ApexDeclaration> getVariables(Expression[] params, @NotNull ExpressionContext context) {
        List<ApexDeclaration> variables = new LinkedList<ApexDeclaration>();

        String typeName = null;
        // With no argument, or an argument that does not evaluate to text, typeName stays null and
        // every visible variable is accepted.
        if (params.length > 0) {
            Result result = params[0].calculateResult(context);
            if (result instanceof TextResult) {
                TextResult textResult = (TextResult) result;
                typeName = textResult.getText();
            }
        }
        // The anonymous filter below needs an effectively final copy of the type name.
        final String finalTypeName = typeName;

        PsiElement element = getCurrentElement(context);
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);
        // Unlike typeOfVariable, no name is matched here, so the collector gathers every visible
        // declaration that passes the filter.
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .relativeTo(element)
                .inScope(searchScope)
                .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    @Override
                    public boolean accept(ApexDeclaration element) {
                        // Also excludes invokable declarations, so methods are never offered as
                        // variables.
                        if (element.isValid()
                            && !(element instanceof ApexTypeDeclaration)
                            && !(element instanceof ApexTriggerDeclaration)
                            && !(element instanceof ApexEnumConstant)
                            && !(element instanceof ApexPropertyAccessor)
                            && !(element instanceof ApexCatchExceptionDeclaration)
                            && !(element instanceof ApexInvokableDeclaration)) {

                            // The comparison ignores case and uses the full type name, so an
                            // argument of "account" accepts a variable whose full type name is
                            // "Account". A variable with no known type is rejected whenever a type
                            // is given.
                            if (StringUtil.isNotEmpty(finalTypeName)) {
                                // Make sure the variable is of the correct type
                                ApexExpressionType expressionType = element.getExpressionType();
                                return expressionType != null && StringUtil.equalsIgnoreCase(finalTypeName, expressionType.getFullTypeName());
                            }
                            return true;
                        }
                        return false;
                    }
                }).create();
        collector.collectVisibleDeclarations(element);
        // Null entries from the collector are skipped before sorting.
        ContainerUtil.addAllNotNull(variables, collector.getDeclarations());
        variables.sort(ApexDeclarationComparator.INSTANCE);
        return variables;
    }

}
