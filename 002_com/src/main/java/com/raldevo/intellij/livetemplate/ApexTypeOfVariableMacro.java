/*
 * Resolves the variable named by the single template argument among the declarations visible at
 * the caret, and yields that variable's expression type as the macro result. The text argument
 * drives a VisibleDeclarationCollector. It is anchored at the current element, searches the
 * element's scope, and stops at the first name match. Declarations that cannot hold a value, such
 * as types, triggers, enum constants, property accessors and catch parameters, are filtered out.
 * The type is wrapped in an ApexExpressionTypeResult, which SoqlFieldsMacro reads back as its
 * sobject argument. Every failed step returns null instead.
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
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ApexTypeOfVariable Macro Implementation
 * <p/>
 */
public class ApexTypeOfVariableMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "typeOfVariable";
    }

    @Override
    public String getPresentableName() {
        return getName() + "(variable)";
    }

    @NotNull
    public String getDefaultValue() {
        return "A";
    }

    @Override
    @Nullable
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        // Any parameter count other than one gives no result.
        if (params.length != 1) {
            return null;
        }

        ApexDeclaration variable = null;
        Result result = params[0].calculateResult(context);
        // A non-text argument result, including null, falls through to the final null return.
        if (result instanceof TextResult) {
            TextResult textResult = (TextResult) result;
            String declarationName = textResult.getText();

            PsiElement element = getCurrentElement(context);
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);
            // The collector is scoped to what is visible from the caret's element and matches only
            // the given name, so a same-named variable elsewhere is not picked up.
            VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                    .relativeTo(element)
                    .inScope(searchScope)
                    .matching(declarationName, true)
                    .stopOnFirstMatch(true)
                    .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                        @Override
                        public boolean accept(ApexDeclaration element) {
                            // Rejects invalid PSI and declaration kinds that are not variables, so
                            // a type sharing the variable's name cannot be returned.
                            return element.isValid()
                                    && !(element instanceof ApexTypeDeclaration)
                                    && !(element instanceof ApexTriggerDeclaration)
                                    && !(element instanceof ApexEnumConstant)
                                    && !(element instanceof ApexPropertyAccessor)
                                    && !(element instanceof ApexCatchExceptionDeclaration);
                        }
                    }).create();
            collector.collectVisibleDeclarations(element);

            // Only a lone match is used; when the collector does not report exactly one result,
            // variable stays null and the method returns null.
            if (collector.hasSingleResult()) {
                variable = collector.getDeclaration();
            }
            if (variable == null) {
                return null;
            }

            ApexExpressionType expressionType = variable.getExpressionType();
            // A variable whose expression type cannot be determined also yields null rather than
            // an empty result.
            return expressionType != null ? new ApexExpressionTypeResult(expressionType) : null;
        }
        return null;
    }

}
