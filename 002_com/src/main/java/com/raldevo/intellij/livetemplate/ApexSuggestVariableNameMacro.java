/*
 * Implements the suggestVariableName macro, which turns a type name given as its first argument
 * into candidate variable names. calculateLookupItems offers every candidate from
 * getVariableNameSuggestions, and calculateResult inserts the first one the set yields. The type
 * is resolved against the caret element, optionally wrapped as a List of that type, and handed
 * with the name already under the caret to ApexNameUtil.getUniqueVariableNameSuggestions.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuggestVariableNameMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "suggestVariableName";
    }

    @Override
    public String getPresentableName() {
        // The brackets mark isList as optional in the template editor.
        return getName() + "(type[, isList])";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params,
            ExpressionContext context) {
        final List<LookupElement> lookupElements = new LinkedList<>();
        final Set<String> nameSuggestions = getVariableNameSuggestions(params,
                context);
        for (final String nameSuggestion : nameSuggestions) {
            lookupElements.add(LookupElementBuilder.create(nameSuggestion));
        }

        return lookupElements.toArray(new LookupElement[lookupElements.size()]);
    }

    @Nullable
    @Override
    public Result calculateResult(@NotNull Expression[] params,
            ExpressionContext context) {
        final Set<String> nameSuggestions = getVariableNameSuggestions(params,
                context);

        // The inserted name is whichever the returned set yields first, so its iteration order
        // decides the default; an empty set gives null.
        final String nameSuggestion = ContainerUtil.isEmpty(nameSuggestions)
                ? null : ContainerUtil.getFirstItem(nameSuggestions);
        return nameSuggestion != null ? new TextResult(nameSuggestion) : null;
    }

    @NotNull
    private Set<String> getVariableNameSuggestions(@NotNull Expression[] params,
            ExpressionContext context) {
        // With no argument there is no type to work from, so both entry points receive an empty
        // set.
        if (params.length < 1) {
            return Collections.emptySet();
        }

        ApexTypeDeclaration typeDeclaration = null;
        Result result = params[0].calculateResult(context);
        // Only text is accepted here, so an ApexExpressionTypeResult, as rightSideType produces,
        // leads to no suggestions.
        if (!(result instanceof TextResult)) {
            return Collections.emptySet();
        }

        final TextResult textResult = (TextResult) result;
        final String typeName = textResult.getText();
        boolean isList = false;
        // The second argument counts only when exactly two are passed; with three or more, isList
        // stays false.
        if (params.length == 2) {
            result = params[1].calculateResult(context);
            if (result instanceof TextResult) {
                final TextResult textResult2 = (TextResult) result;
                String includeBaseTypeText = textResult2.getText();
                // Boolean.valueOf turns "true" in any letter case into true and any other text
                // into false.
                isList = Boolean.valueOf(includeBaseTypeText);
            }
        }

        final PsiElement referenceElement = getCurrentElement(context);
        typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName,
                referenceElement);
        // A type name that does not resolve from the caret element yields no suggestions.
        if (typeDeclaration == null) {
            return Collections.emptySet();
        }

        ApexExpressionType expressionType = new ApexExpressionType(
                referenceElement, typeDeclaration);
        // The resolved type becomes the type parameter of a List type built for the project, so
        // type Account with isList true is named as List<Account>.
        if (isList) {
            expressionType = new ApexExpressionType(context.getProject(),
                    ApexDataType.LIST).typeParameters(expressionType);
        }

        // A null caret element skips the lookup; otherwise the enclosing name identifier, if any,
        // supplies the name already typed, passed on as currentNameSuggestion.
        final ApexNameIdentifier nameIdentifier = referenceElement != null
                ? ApexPsiUtil.getParentOfType(referenceElement,
                        ApexNameIdentifier.class, false)
                : null;
        final String currentNameSuggestion = nameIdentifier != null
                ? nameIdentifier.getName() : null;
        // Both callers use the returned set as is, the lookup items in full and the result by its
        // first element.
        return ApexNameUtil.getUniqueVariableNameSuggestions(expressionType,
                currentNameSuggestion, referenceElement, false);
    }
}
