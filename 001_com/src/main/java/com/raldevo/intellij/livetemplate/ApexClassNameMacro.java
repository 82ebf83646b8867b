package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * 
 * A template macro that enables auto-completion of Apex class FQN. The macro defines an optional parameter whose value
 * is either true or false. True will cause the fully qualified name to be returned, false (the default) will cause the
 * simple name to be returned.
 *
 */
public class ApexClassNameMacro extends AbstractApexMacro {
    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    protected String getMacroName() {
        return "className";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPresentableName() {
        // Advertises the single optional flag parameter.
        return this.getName() + "([qualified])";
    }

    /**
     * {@inheritDoc}
     */
    public Result calculateResult(@NotNull final Expression[] params, final ExpressionContext context) {
        if (params == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "params", "com/raldevo/intellij/livetemplate/ApexClassNameMacro", "calculateResult")
            );
        }
        boolean qualifiedName = false;

        final Result result;
        // The flag is read only when exactly one parameter is given. Boolean.valueOf yields true
        // only for "true" in any case, so other text, or two or more parameters, select the simple
        // name.
        if (params.length == 1 && (result = params[0].calculateResult(context)) instanceof TextResult) {
            qualifiedName = Boolean.valueOf(((TextResult) result).getText());
        }
        
        final PsiElement currentElement = this.getCurrentElement(context);

        final ApexTypeDeclaration typeDeclaration;
        final String name;
        // Uses the nearest enclosing type declaration, including the element itself. An empty name
        // is treated like no declaration and yields null.
        if ((typeDeclaration = ApexPsiUtil.getParentOfType(currentElement, ApexTypeDeclaration.class, false)) != null &&
                StringUtil.isNotEmpty(name = qualifiedName ? typeDeclaration.getFullName() : typeDeclaration.getName())) {
            return new TextResult(name);
        }
        
        // Failed to resolve the class name for the current element.
        return null;
    }
}
