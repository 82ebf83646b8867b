/*
 * Provides a live-template macro that offers variables visible at the caret, optionally restricted
 * to a given type. getVariables evaluates the optional type parameter and collects visible
 * declarations. It filters out types, triggers, enum constants, property accessors, catch
 * exception declarations, invokables and class fields, then sorts what remains with
 * ApexDeclarationComparator. calculateLookupItems turns each collected declaration into a lookup
 * element, calculateResult inserts the first one in sorted order, and calculateQuickResult always
 * returns null.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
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

public class ApexVariableMacro extends AbstractApexMacro {
    @NotNull
    @Override
    protected String getMacroName() {
        return "variable";
    }

    @Override
    public String getPresentableName() {
        return getName() + "(type?)";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
        List<LookupElement> lookups = new LinkedList<>();
        PsiElement currentElement = getCurrentElement(context);
        List<ApexDeclaration> variables = getVariables(params, context);

        for (ApexDeclaration variable : variables) {
            // createLookupElement may return null for a declaration; addIfNotNull drops such
            // entries, so the lookup list can be shorter than the variable list.
            ContainerUtil.addIfNotNull(lookups, ApexDeclarationReference.createLookupElement(variable, currentElement));
        }

        return lookups.toArray(new LookupElement[0]);
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexDeclaration> variables = getVariables(params, context);
        // The list is already sorted, so this picks the first declaration under
        // ApexDeclarationComparator; an empty list yields a null result.
        ApexDeclaration variable = ContainerUtil.isEmpty(variables) ? null : ContainerUtil.getFirstItem(variables);
        PsiElement currentElement = getCurrentElement(context);
        return variable != null ? new ApexDeclarationResult(variable, currentElement) : null;
    }

    @Override
    public Result calculateQuickResult(@NotNull Expression[] params, ExpressionContext context) {
        return null;
    }

    @NotNull
    private List<ApexDeclaration> getVariables(Expression[] params, @NotNull ExpressionContext context) {
        List<ApexDeclaration> variables = new LinkedList<>();
        // typeName stays null when there is no parameter or it is not text, and the filter then
        // accepts every declaration that survives the kind checks.
        String typeName = null;

        if (params.length > 0) {
            Result r = params[0].calculateResult(context);
            if (r instanceof TextResult) {
                typeName = ((TextResult) r).getText();
            }
        }

        // The lambda below needs an effectively final copy, because typeName is reassigned above.
        String finalTypeName = typeName;
        PsiElement currentChildElement = getCurrentElement(context);
        GlobalSearchScope scope = IcPsiUtil.getSearchScope(currentChildElement);
        VisibleDeclarationCollector visibleDeclarationCollector = new VisibleDeclarationCollector.Builder()
                .relativeTo(currentChildElement)
                .inScope(scope)
                .filterDeclarationsBy(decl -> {
                    // Compared with typeOfVariable, invokables and class fields are also excluded
                    // here, so methods and fields of a class never appear as candidates.
                    if (!decl.isValid() ||
                            decl instanceof ApexTypeDeclaration || decl instanceof ApexTriggerDeclaration ||
                            decl instanceof ApexEnumConstant ||
                            decl instanceof ApexPropertyAccessor ||
                            decl instanceof ApexCatchExceptionDeclaration ||
                            decl instanceof ApexInvokableDeclaration ||
                            ApexDeclarationUtil.isClassField(decl)) {
                        return false;
                    }

                    if (StringUtil.isNotEmpty(finalTypeName)) {
                        ApexExpressionType type = decl.getExpressionType();
                        // The match ignores case, so a parameter "account" matches a declaration
                        // whose full type name is "Account". A declaration with no type is
                        // rejected whenever a type is requested.
                        return type != null && StringUtil.equalsIgnoreCase(finalTypeName, type.getFullTypeName());
                    }

                    return true;
                }).create();
        visibleDeclarationCollector.collectVisibleDeclarations(currentChildElement);
        ContainerUtil.addAllNotNull(variables, visibleDeclarationCollector.getDeclarations());
        // Sorting fixes both the lookup order and which declaration calculateResult inserts.
        variables.sort(ApexDeclarationComparator.INSTANCE);
        return variables;
    }
}
