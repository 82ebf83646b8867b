/*
 * Offers the Apex declarations visible at the caret as candidates for a template variable,
 * optionally only those of one type. getVariables reads the optional type argument, collects every
 * visible declaration within the caret element's search scope and drops types, triggers, enum
 * constants, accessors, catch-exception declarations and invokables. It then sorts the rest with
 * ApexDeclarationComparator. calculateLookupItems turns each into a lookup element,
 * calculateResult takes the first as the default value, and calculateQuickResult always returns
 * null.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationComparator;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Evaluates to all variables matching a given type and is in scope
 */
public class ApexVariableMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "variable";
    }

    @Override
    public String getPresentableName() {
        //noinspection DialogTitleCapitalization
        return getName() + "([type])";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
        // Each lookup element is built relative to the caret element; addIfNotNull drops nulls, so
        // the array can be shorter than the variable list.
        List<LookupElement> lookupElements = new LinkedList<LookupElement>();
        PsiElement element;
        List<ApexDeclaration> variables;
        element = getCurrentElement(context);
        for (ApexDeclaration variable : (variables = getVariables(params, context))) {
            ContainerUtil.addIfNotNull(lookupElements, ApexDeclarationReference.createLookupElement(variable, element));
        }
        return lookupElements.toArray(new LookupElement[lookupElements.size()]);
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        ApexDeclaration defaultValue;
        List<ApexDeclaration> variables;
        // The default is the first variable after sorting, so the comparator decides which one is
        // prefilled; an empty list leads to null.
        defaultValue = ContainerUtil.isEmpty(variables = getVariables(params, context))
                ? null : ContainerUtil.getFirstItem(variables);
        PsiElement element = getCurrentElement(context);
        if (defaultValue != null) {
            // The caret element is passed along with the declaration into the result.
            return new ApexDeclarationResult(defaultValue, element);
        }
        return null;
    }

    @Override
    public Result calculateQuickResult(@NotNull Expression[] params, ExpressionContext context) {
        // No quick result is offered, so candidates are collected only through calculateResult and
        // calculateLookupItems.
        return null;
    }

    @NotNull
    private List<ApexDeclaration> getVariables(Expression[] params, @NotNull ExpressionContext context) {
        LinkedList<ApexDeclaration> variables = new LinkedList<ApexDeclaration>();
        String typeName = null;
        Result typeResult;
        // The type argument is optional; if it is absent or not text, typeName stays null and no
        // type filter applies.
        if (params.length > 0 && ((typeResult = params[0].calculateResult(context)) instanceof TextResult)) {
            typeName = ((TextResult)typeResult).getText();
        }
        // The anonymous filter below can capture only a final local, and typeName is assigned
        // twice, so it is copied here.
        final String finalTypeName = typeName;
        PsiElement element = getCurrentElement(context);
        GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(element);
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .relativeTo(element)
                .inScope(scope)
                .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    @Override
                    public boolean accept(ApexDeclaration declaration) {
                        // An empty or null type name lets every kept kind through; otherwise the
                        // full type name must equal the argument ignoring case, so "integer"
                        // matches "Integer". A declaration without an expression type is rejected.
                        return declaration.isValid() &&
                                !(declaration instanceof ApexTypeDeclaration) &&
                                !(declaration instanceof ApexTriggerDeclaration) &&
                                !(declaration instanceof ApexEnumConstant) &&
                                !(declaration instanceof ApexPropertyAccessor) &&
                                !(declaration instanceof ApexCatchExceptionDeclaration) &&
                                !(declaration instanceof ApexInvokableDeclaration) &&
                                (!StringUtil.isNotEmpty(finalTypeName) ||
                                        ((declaration.getExpressionType() != null &&
                                                StringUtil.equalsIgnoreCase(finalTypeName, declaration.getExpressionType().getFullTypeName()))));
                    }
                }).create();
        // No name matching or stop-on-first is set, so every visible declaration that passes the
        // filter is gathered.
        collector.collectVisibleDeclarations(element);

        // Null entries from the collector are skipped.
        ContainerUtil.addAllNotNull(variables, collector.getDeclarations());
        // Sorting here makes the lookup order and the chosen default agree.
        Collections.sort(variables, ApexDeclarationComparator.INSTANCE);
        return variables;
    }
}
