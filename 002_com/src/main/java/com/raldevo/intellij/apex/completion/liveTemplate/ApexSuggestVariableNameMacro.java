/*
 * Provides a live-template macro that turns a type described by template parameters into candidate
 * variable names. The first parameter selects the form: List or Set with an element type, Map with
 * key and value types, or a plain type name with an optional "true" flag that wraps it in a List.
 * Both calculateResult and calculateLookupItems go through getVariableNameSuggestions. That method
 * builds an ApexExpressionType, asks ApexNameUtil for names unique at the caret, and then applies
 * an optional prefix and suffix read from the parameters after the type arguments.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuggestVariableNameMacro extends AbstractApexMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "suggestVariableName";
    }

    @Override
    public String getPresentableName() {
        // This text lists the three parameter layouts, so it should stay in step with the prefix
        // and suffix indices chosen in getVariableNameSuggestions.
        return getName() + "(type, isList?, prefix?, suffix?) | (\"List\"|\"Set\", elementType, prefix?, suffix?) | (\"Map\", keyType, valueType, prefix?, suffix?)";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
        List<LookupElement> lookups = new LinkedList<>();
        // This is the same set calculateResult uses, so the first lookup item is the name inserted
        // by default.
        Set<String> suggestions = getVariableNameSuggestions(params, context);

        for (String suggestion : suggestions) {
            lookups.add(LookupElementBuilder.create(suggestion));
        }

        return lookups.toArray(new LookupElement[0]);
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        Set<String> suggestions = getVariableNameSuggestions(params, context);
        // An empty set gives a null result instead of a TextResult.
        String suggestedName = ContainerUtil.isEmpty(suggestions) ? null : ContainerUtil.getFirstItem(suggestions);
        return suggestedName != null ? new TextResult(suggestedName) : null;
    }

    @NotNull
    private Set<String> getVariableNameSuggestions(@NotNull Expression[] params, ExpressionContext context) {
        // Without a first parameter there is no type to name, so nothing is suggested.
        if (params.length < 1) {
            return Collections.emptySet();
        }

        Project project = context.getProject();
        PsiElement currentElement = getCurrentElement(context);

        ApexExpressionType type = null;
        int prefixIndex = -1, suffixIndex = -1;

        String paramClassName = getParameterValue(params, context, 0);
        ApexDataType knownDataType = paramClassName != null ? ApexDataType.getInstance(paramClassName) : null;
        // List always takes this branch, but Set does only when a second parameter exists; a lone
        // "Set" falls through to the plain-type branch below, as does "Map" with fewer than three
        // parameters.
        if (knownDataType == ApexDataType.LIST || (knownDataType == ApexDataType.SET && params.length > 1)) {
            String elementName = getParameterValue(params, context, 1);
            ApexExpressionType elementType = createExpressionType(currentElement, elementName);

            type = new ApexExpressionType(project, knownDataType)
                    .typeParameters(elementType);
            // Prefix and suffix follow the element type, so for ("List", "Account", "old", "Map")
            // index 2 gives "old" and index 3 gives "Map".
            prefixIndex = 2;
            suffixIndex = 3;
        } else if (knownDataType == ApexDataType.MAP && params.length > 2) {
            String keyName = getParameterValue(params, context, 1);
            String valueName = getParameterValue(params, context, 2);
            ApexExpressionType keyType = createExpressionType(currentElement, keyName);
            ApexExpressionType valueType = createExpressionType(currentElement, valueName);

            type = new ApexExpressionType(project, knownDataType)
                    .typeParameters(keyType, valueType);
            // Key and value types occupy indices 1 and 2, which pushes prefix and suffix to 3 and
            // 4.
            prefixIndex = 3;
            suffixIndex = 4;
        } else if (paramClassName != null) {
            String isArray = getParameterValue(params, context, 1);
            // The second parameter only means "list" when it is the boolean literal true
            boolean isBoolean = "true".equalsIgnoreCase(isArray) || "false".equalsIgnoreCase(isArray);
            // The flag is compared without regard to case: ("Account", "TRUE") yields a List of
            // Account, while ("Account", "yes") or a missing second parameter yields plain
            // Account.
            boolean isList = isBoolean && "true".equalsIgnoreCase(isArray);

            if (isList) {
                ApexExpressionType paramType = createExpressionType(currentElement, paramClassName);
                type = new ApexExpressionType(project, ApexDataType.LIST).typeParameters(paramType);
                prefixIndex = 3;
            } else {
                type = createExpressionType(currentElement, paramClassName);
                prefixIndex = 2;
            }
        }

        // The type stays null only when the first parameter produced no text, and then the empty
        // set below is returned.
        if (type != null) {
            // When the caret lies inside a name identifier, that identifier's current name is
            // passed as the second argument of the suggestion helper; otherwise null is passed.
            ApexNameIdentifier prefix = currentElement != null
                    ? IcPsiUtil.getParentOfType(currentElement, ApexNameIdentifier.class, false)
                    : null;

            Set<String> suggestions = ApexNameUtil.getUniqueVariableNameSuggestions(
                    type,
                    prefix != null
                            ? prefix.getName()
                            : null,
                    currentElement,
                    false);

            // An index of -1 makes getParameterValue return null, so a form that never set
            // suffixIndex reads no suffix.
            String paramPrefix = getParameterValue(params, context, prefixIndex);
            String paramSuffix = getParameterValue(params, context, suffixIndex);

            // With prefix "old", the suggestion "account" becomes "oldAccount", and with suffix
            // "List" it then becomes "oldAccountList". The LinkedHashSet keeps the helper's order
            // and merges any names that become equal after decoration.
            if (StringUtil.isNotEmpty(paramPrefix) || StringUtil.isNotEmpty(paramSuffix)) {
                Set<String> decorated = new LinkedHashSet<>(suggestions.size());
                for (String suggested : suggestions) {
                    if (StringUtil.isNotEmpty(paramPrefix)) {
                        suggested = paramPrefix + StringUtil.capitalize(suggested);
                    }
                    if (StringUtil.isNotEmpty(paramSuffix)) {
                        suggested = suggested + paramSuffix;
                    }
                    decorated.add(suggested);
                }
                suggestions = decorated;
            }
            return suggestions;
        }

        return Collections.emptySet();
    }

    @Nullable
    private static String getParameterValue(@NotNull Expression[] params, @NotNull ExpressionContext context, int index) {
        // Indices out of range, including -1, return null instead of throwing; a non-text result
        // also gives null, and any text is trimmed.
        Expression paramTypeExpression = index > -1 && index < params.length ? params[index] : null;
        Result paramTypeResult = paramTypeExpression != null ? paramTypeExpression.calculateResult(context) : null;
        TextResult paramTypeTextResult = paramTypeResult instanceof TextResult ? (TextResult) paramTypeResult : null;
        String paramType = paramTypeTextResult != null ? paramTypeTextResult.getText() : null;
        return paramType != null ? paramType.trim() : null;
    }

    @NotNull
    private static ApexExpressionType createExpressionType(@Nullable PsiElement context, @NotNull String typeName) {
        // The name is resolved against declarations reachable from the context element. When no
        // declaration is found, a type is built from the bare name, so unknown names still produce
        // suggestions.
        ApexTypeDeclaration declaration = ApexDeclarationSearch.findTypeDeclaration(typeName, context);
        return declaration != null ? new ApexExpressionType(context, declaration) : new ApexExpressionType(context, typeName);
    }
}
