/*
 * Provides a live-template macro that takes a variable name and yields that variable's type.
 * calculateResult evaluates the single parameter, searches the declarations visible from the caret
 * for that name, stopping at the first match, and wraps the found declaration's expression type in
 * an ApexExpressionTypeResult. A wrong parameter count, a non-text parameter, no single result
 * from the collector, or a declaration without a type all give null.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeOfVariableMacro extends AbstractApexMacro {
    @NotNull
    @Override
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
        // Only the one-argument form, the variable name, is accepted; any other count yields no
        // result.
        if (params.length != 1) {
            return null;
        }

        ApexDeclaration variable = null;
        Result r = params[0].calculateResult(context);

        if (r instanceof TextResult) {
            String name = ((TextResult) r).getText();
            PsiElement currentChildElement = getCurrentElement(context);
            GlobalSearchScope scope = IcPsiUtil.getSearchScope(currentChildElement);
            VisibleDeclarationCollector visibleDeclarationCollector = new VisibleDeclarationCollector.Builder()
                    .relativeTo(currentChildElement)
                    .inScope(scope)
                    .matching(name, true)
                    .stopOnFirstMatch(true)
                    .filterDeclarationsBy(decl -> {
                        // Types, triggers, enum constants, property accessors and catch-clause
                        // exception declarations are excluded, so a name shared with one of these
                        // never supplies the type.
                        return decl.isValid() &&
                                !(decl instanceof ApexTypeDeclaration) &&
                                !(decl instanceof ApexTriggerDeclaration) &&
                                !(decl instanceof ApexEnumConstant) &&
                                !(decl instanceof ApexPropertyAccessor) &&
                                !(decl instanceof ApexCatchExceptionDeclaration);
                    }).create();
            visibleDeclarationCollector.collectVisibleDeclarations(currentChildElement);
            // The declaration is used only when the collector reports a single result.
            if (visibleDeclarationCollector.hasSingleResult()) {
                variable = visibleDeclarationCollector.getDeclaration();
            }
        }

        if (variable == null) {
            return null;
        }

        ApexExpressionType type = variable.getExpressionType();
        // A declaration whose expression type cannot be determined gives null rather than an empty
        // result.
        return type != null ? new ApexExpressionTypeResult(type) : null;
    }
}
