/*
 * Resolves the element type of a collection variable named by a live template argument, so a
 * template can declare a loop variable of the matching type. The first argument names a visible
 * collection variable, optionally followed by a dotted call such as the keySet() or values() text
 * built by ApexIterableVariableMacro. The optional second argument, KEY or VALUE, picks a map's
 * key or value type. The name is resolved from the caret element through a
 * VisibleDeclarationCollector, and the chosen type parameter is returned as an
 * ApexExpressionTypeResult.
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

public class ApexIterableComponentTypeMacro extends AbstractApexMacro {

    /**
     * Compared with the second argument ignoring case; any other text leaves both map flags false,
     * which selects the first type parameter.
     */
    private static final String MAP_KEY_REQUEST_PARAM = "KEY";
    private static final String MAP_VALUE_REQUEST_PARAM = "VALUE";

    @Override
    protected @NotNull String getMacroName() {
        return "iterableComponentType";
    }

    @Override
    public String getPresentableName() {
        return getName() + "(variable[, mapKeyOrValue])";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Override
    public Result calculateResult(@NotNull final Expression[] params, ExpressionContext context) {
        // Without the variable argument there is nothing to resolve, so no result is produced.
        if (params.length == 0) {
            return null;
        }

        boolean mapKey = false;
        boolean mapValue = false;
        if (params.length > 1) {
            Result result = params[1].calculateResult(context);
            if (result instanceof TextResult) {
                TextResult textResult = (TextResult) result;
                String mapKeyOrValue = textResult.getText();
                if (StringUtil.equalsIgnoreCase(MAP_KEY_REQUEST_PARAM, mapKeyOrValue)) {
                    mapKey = true;
                } else if (StringUtil.equalsIgnoreCase(MAP_VALUE_REQUEST_PARAM, mapKeyOrValue)) {
                    mapValue = true;
                }
            }
        }

        ApexDeclaration declaration = null;
        String declarationName = null;
        String methodName = null;
        Result result = params[0].calculateResult(context);
        if (result instanceof TextResult) {
            TextResult textResult = (TextResult) result;
            String declarationExpression = textResult.getText();
            // Only the first dot splits the text, and every "()" is removed from the rest, so
            // "accounts.keySet()" gives declaration name "accounts" and method name "keySet".
            if (StringUtil.isNotEmpty(declarationExpression) && declarationExpression.contains(".")) {
                int delimiterIndex = declarationExpression.indexOf(".");
                declarationName = declarationExpression.substring(0, delimiterIndex);
                methodName = declarationExpression.substring(delimiterIndex + 1).replace("()", "");
            } else {
                declarationName = declarationExpression;
            }

            final PsiElement element = getCurrentElement(context);
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);
            // The search stops at the first visible declaration with this name. The filter admits
            // only collection-typed declarations and leaves out types, triggers, enum constants,
            // property accessors and catch parameters.
            VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .relativeTo(element)
                .inScope(searchScope)
                .matching(declarationName, true)
                .stopOnFirstMatch(true)
                .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    public boolean accept(ApexDeclaration candidate) {
                        if ((candidate instanceof ApexTypeDeclaration) || (candidate instanceof ApexTriggerDeclaration)
                            || (candidate instanceof ApexEnumConstant) || (candidate instanceof ApexPropertyAccessor)
                            || (candidate instanceof ApexCatchExceptionDeclaration)) {
                            return false;
                        }

                        ApexExpressionType expressionType = candidate.getExpressionType();
                        return (expressionType != null) && expressionType.isCollectionType();
                    }
                })
                .create();
            collector.collectVisibleDeclarations(element);

            // Unless the collector holds exactly one result, declaration stays null and the macro
            // yields nothing.
            if (collector.hasSingleResult()) {
                declaration = collector.getDeclaration();
            }

            if (declaration == null) {
                return null;
            }
        } else {
            return null;
        }

        // The type is read again from the chosen declaration and rechecked before its type
        // parameters are indexed.
        final ApexExpressionType expressionType = declaration.getExpressionType();
        if ((expressionType == null) || !expressionType.isCollectionType()) {
            return null;
        }

        ApexExpressionType[] typeParameters = expressionType.getTypeParameters();
        if ((typeParameters == null) || (typeParameters.length == 0)) {
            return null;
        }

        ApexExpressionType typeParameter = null;
        // With no method suffix the map flags decide. For Map<Id, Account>, KEY gives Id, VALUE
        // gives Account and no flag gives Id. VALUE on a one-parameter type such as List<String>
        // falls through to String. With a suffix the flags are ignored, and any method other than
        // keySet or values leaves the type null, so no result is returned.
        if (methodName == null) {
            if (mapKey) {
                typeParameter = typeParameters[0];
            } else if (mapValue && (typeParameters.length == 2)) {
                typeParameter = typeParameters[1];
            } else {
                typeParameter = typeParameters[0];
            }
        } else if (StringUtil.equalsIgnoreCase(ApexIterableVariableMacro.MAP_KEYSET_METHOD_NAME, methodName)) {
            typeParameter = typeParameters[0];
        } else if (StringUtil.equalsIgnoreCase(ApexIterableVariableMacro.MAP_VALUES_METHOD_NAME, methodName) && (typeParameters.length == 2)) {
            typeParameter = typeParameters[1];
        }

        return (typeParameter != null) ? new ApexExpressionTypeResult(typeParameter) : null;
    }
}
