/*
 * Offers variable names for an Apex type named by the first template argument, treated as a list
 * when a second argument reads "true". The lookup list and the single result both come from the
 * same private helper. That helper resolves the type name relative to the caret element and hands
 * the naming to ApexNameUtil. Each of the two public methods recomputes the suggestions on every
 * call.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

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
        //noinspection DialogTitleCapitalization
        return getName() + "(type[, isList])";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
        // Suggestions keep their order, one plain lookup element each; no suggestions gives an
        // empty array rather than null.
        List<LookupElement> lookupElements = new LinkedList<LookupElement>();
        List<String> suggestions;
        for (String suggestion : (suggestions = getVariableNameSuggestions(params, context))) {
            lookupElements.add(LookupElementBuilder.create(suggestion));
        }
        return lookupElements.toArray(new LookupElement[lookupElements.size()]);
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        String defaultValue = null;
        List<String> suggestions;
        // Only the first suggestion is inserted; with none, null is returned instead of a
        // TextResult.
        if (!ContainerUtil.isEmpty(suggestions = getVariableNameSuggestions(params, context))) {
            defaultValue = ContainerUtil.getFirstItem(suggestions);
        }
        if (defaultValue != null) {
            return new TextResult(defaultValue);
        }
        return null;
    }

    @NotNull
    private List<String> getVariableNameSuggestions(@NotNull Expression[] params, ExpressionContext context) {
        if (params.length > 0) {
            Result typeResult;
            // A type argument that does not evaluate to text produces no suggestions at all.
            if ((typeResult = params[0].calculateResult(context)) instanceof TextResult) {
                String typeName = ((TextResult)typeResult).getText();
                boolean isList = false;
                Result isListResult;
                // The flag is read only when there are exactly two arguments; Boolean.valueOf
                // ignores case, so "TRUE" sets it while "yes" or "1" leave it false.
                if (params.length == 2 && (isListResult = params[1].calculateResult(context)) instanceof TextResult) {
                    isList = Boolean.valueOf(((TextResult)isListResult).getText());
                }
                PsiElement element = getCurrentElement(context);
                // The name is resolved from the caret element, and an unknown type name ends the
                // search with an empty list.
                ApexTypeDeclaration type = ApexDeclarationUtil.findTypeDeclaration(typeName, element);
                if (type == null) {
                    return Collections.emptyList();
                }
                ApexExpressionType expressionType = new ApexExpressionType(element, type);
                if (isList) {
                    // For a list, the resolved type becomes the type parameter of LIST, so a type
                    // Foo is named as List<Foo> would be.
                    expressionType = new ApexExpressionType(context.getProject(), ApexDataType.LIST).typeParameters(expressionType);
                }
                return ApexNameUtil.getVariableNameSuggestions(expressionType);
            }
        }
        return Collections.emptyList();
    }
}
