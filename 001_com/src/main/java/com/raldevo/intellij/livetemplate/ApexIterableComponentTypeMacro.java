/*
 * Resolves the element type of a collection variable named by the first template argument and
 * inserts that type's name. The argument is split into a variable name and an optional member such
 * as keySet() or values(). The variable is looked up among declarations visible from the caret,
 * keeping only collection-typed variables, and one of its type parameters is chosen. A second
 * argument, KEY or VALUE, steers that choice when no member is given. Any failure along the way
 * yields null.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

/**
 * A template macro that resolves the component type of an iterable Apex variable. An optional second parameter
 * selects the key or value type of a map.
 */
public class ApexIterableComponentTypeMacro extends AbstractApexMacro {

    /**
     * Both request words are compared ignoring case, so "key" or "Value" also work.
     */
    private static final String MAP_KEY_REQUEST_PARAM = "KEY";
    private static final String MAP_VALUE_REQUEST_PARAM = "VALUE";

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    protected String getMacroName() {
        return "iterableComponentType";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPresentableName() {
        return this.getName() + "(variable[, mapKeyOrValue])";
    }

    /**
     * {@inheritDoc}
     */

    @org.jetbrains.annotations.NotNull
    public String getDefaultValue() {
        return "a";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({"ConstantConditions"})
    public Result calculateResult(@org.jetbrains.annotations.NotNull final Expression[] params, final ExpressionContext context) {
        if (params == null) {
            throw new java.lang.IllegalArgumentException(java.lang.String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "params", "com/raldevo/intellij/livetemplate/ApexIterableComponentTypeMacro", "calculateResult"));
        }
        // With no arguments there is no variable to resolve.
        if (params.length == 0) {
            return null;
        }

        boolean isMapKeyRequest = false;
        boolean isMapValueRequest = false;

        Result result;
        // Any other second-argument text leaves both flags false, which falls back to the first
        // type parameter.
        if (params.length > 1 && (result = params[1].calculateResult(context)) instanceof TextResult) {
            final String requestedKeyOrValue = ((TextResult) result).getText();
            if (StringUtil.equalsIgnoreCase(MAP_KEY_REQUEST_PARAM, requestedKeyOrValue)) {
                isMapKeyRequest = true;
            }
            else if (StringUtil.equalsIgnoreCase(MAP_VALUE_REQUEST_PARAM, requestedKeyOrValue)) {
                isMapValueRequest = true;
            }
        }

        ApexDeclaration variableDeclaration = null;
        String iterableName = null;
        String memberName = null;

        if ((result = params[0].calculateResult(context)) instanceof TextResult) {
            final String variableName;

            String iterableTypeParamText;
            final int memberStartIndex;
            // Splits at the first dot only. "accounts.keySet()" gives variable "accounts" and
            // member "keySet", while "a.b.c" gives member "b.c", which matches no member and ends
            // in null.
            if (StringUtil.isNotEmpty(iterableTypeParamText= ((TextResult) result).getText()) && iterableTypeParamText.contains(".")) {
                memberStartIndex = iterableTypeParamText.indexOf(".");
                iterableName = iterableTypeParamText.substring(0, memberStartIndex);
                // Every "()" is removed, so the member checks compare bare names.
                memberName = iterableTypeParamText.substring(memberStartIndex + 1).replace("()", "");
                variableName = iterableName;
            }
            else {
                variableName = iterableTypeParamText;
            }
            final PsiElement currentElement = this.getCurrentElement(context);
            final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);
            // Looks for declarations named variableName visible from the caret, stopping at the
            // first match the filter accepts.
            final VisibleDeclarationCollector visibleDeclarationCollector =
                    new VisibleDeclarationCollector.Builder().relativeTo(currentElement)
                            .inScope(searchScope)
                            .matching(variableName, true)
                            .stopOnFirstMatch(true)
                            .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                                @Override
                                public boolean accept(final ApexDeclaration candidateDeclaration) {
                                    final ApexExpressionType candidateType;
                                    // Rejects type, trigger, enum-constant, property-accessor and
                                    // catch-variable declarations, and any declaration whose type
                                    // is missing or not a collection, so only collection variables
                                    // can match.
                                    return !(
                                        candidateDeclaration instanceof ApexTypeDeclaration ||
                                        candidateDeclaration instanceof ApexTriggerDeclaration ||
                                        candidateDeclaration instanceof ApexEnumConstant ||
                                        candidateDeclaration instanceof ApexPropertyAccessor ||
                                        candidateDeclaration instanceof ApexCatchExceptionDeclaration
                                    ) && (candidateType = candidateDeclaration.getExpressionType()) != null &&
                                        candidateType.isCollectionType();
                                }
                            })
                            .create();
            visibleDeclarationCollector.collectVisibleDeclarations(currentElement);

            // A declaration is used only when the collector reports exactly one result.
            if (visibleDeclarationCollector.hasSingleResult()) {
                variableDeclaration = visibleDeclarationCollector.getDeclaration();
            }
            if (variableDeclaration == null) {
                return null;
            }
            ApexExpressionType iterableType;
            ApexExpressionType componentType = null;

            if ((iterableType = variableDeclaration.getExpressionType()) != null && iterableType.isCollectionType()) {
                final ApexExpressionType[] typeParams;
                // A collection type without type parameters leaves the component type unresolved
                // and returns null.
                if ((typeParams = iterableType.getTypeParameters()) != null && typeParams.length != 0) {
                    // Without a member, KEY or no flag takes the first parameter, and VALUE takes
                    // the second only when there are two. So List<String> with VALUE still yields
                    // String, while Map<Id, Account> with VALUE yields Account.
                    if (memberName == null) {
                        if (isMapKeyRequest) {
                            componentType = typeParams[0];
                        }
                        else if (isMapValueRequest && typeParams.length == 2) {
                            componentType = typeParams[1];
                        }
                        else {
                            componentType = typeParams[0];
                        }
                    }
                    else {
                        // With a member, the second argument is ignored. keySet takes the first
                        // parameter, values takes the second only when there are two, and any
                        // other member such as size leaves the type unresolved.
                        if (StringUtil.equalsIgnoreCase("keySet", memberName)) {
                            componentType = typeParams[0];
                        }
                        else if (StringUtil.equalsIgnoreCase("values", memberName) && typeParams.length == 2) {
                            componentType = typeParams[1];
                        }
                    }
                    if (componentType != null) {
                        // Wraps the type so its name is rendered relative to its reference
                        // element, for example without a matching namespace prefix.
                        return new ApexExpressionTypeResult(componentType);
                    }
                }
            }
            // Failed to resolve a collection component type.
            return null;
        }
        else {
            // Failed to resolve a variable name.
            return null;
        }
    }
}
