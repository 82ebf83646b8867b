/*
 * Finds the declared type of the variable named by the macro's single argument, as seen from the
 * caret. A VisibleDeclarationCollector searches from the current element within that element's
 * search scope. It matches the name and stops at the first match, and its filter rejects type,
 * trigger, enum constant, property accessor and catch-exception declarations. The type of the
 * found declaration is returned as an ApexExpressionTypeResult, which SoqlFieldsMacro accepts
 * directly instead of looking up a type name.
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
        // Exactly one argument is required; any other count gives null.
        if (params.length != 1) {
            return null;
        }
        Result variableNameResult;
        // A variable name that does not evaluate to text gives null.
        if (!((variableNameResult = params[0].calculateResult(context)) instanceof TextResult)) {
            return null;
        }
        String variableName = ((TextResult)variableNameResult).getText();
        PsiElement element = getCurrentElement(context);
        // The search scope comes from the caret element, so lookups stay within what that element
        // can see.
        GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(element);

        // Only match on the first declaration which should be the closest match
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .relativeTo(element)
                .inScope(scope)
                .matching(variableName, true)
                .stopOnFirstMatch(true)
                .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    @Override
                    public boolean accept(ApexDeclaration declaration) {
                        // Only valid declarations pass, and the listed non-variable kinds are
                        // rejected even when their name matches.
                        return declaration.isValid() &&
                                !(declaration instanceof ApexTypeDeclaration) &&
                                !(declaration instanceof ApexTriggerDeclaration) &&
                                !(declaration instanceof ApexEnumConstant) &&
                                !(declaration instanceof ApexPropertyAccessor) &&
                                !(declaration instanceof ApexCatchExceptionDeclaration);
                    }
                }).create();
        // Collection starts at the caret element and, with stopOnFirstMatch, ends at the first
        // accepted match.
        collector.collectVisibleDeclarations(element);

        ApexDeclaration variable = null;
        // A declaration is taken only when the collector reports a single result; otherwise the
        // macro yields null.
        if (collector.hasSingleResult()) {
            variable = collector.getDeclaration();
        }

        if (variable == null) {
            return null;
        }

        ApexExpressionType type;
        // A matched declaration with no expression type still produces null.
        if ((type = variable.getExpressionType()) != null) {
            return new ApexExpressionTypeResult(type);
        }
        return null;
    }
}
