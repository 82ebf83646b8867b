/*
 * Macro that inserts the name of the Apex type declaration enclosing the caret, either short or
 * fully qualified depending on an optional boolean argument.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class ApexClassNameMacro extends AbstractApexMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "className";
    }

    @Override
    public String getPresentableName() {
        // Advertises the optional argument in the name shown to users.
        return getName() + "(qualified?)";
    }

    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        boolean useFullyQualifiedName = false;
        // Only a single argument is read, and it counts as true only when its text parses as
        // "true" ignoring case; missing, non-text or other values keep the short name.
        if (params.length == 1) {
            Result param = params[0].calculateResult(context);
            if (param instanceof TextResult) {
                useFullyQualifiedName = Boolean.parseBoolean(((TextResult) param).getText());
            }
        }
        // The nearest enclosing type wins, so inside an inner class its own name is used.
        ApexTypeDeclaration enclosingTypeDeclaration = IcPsiUtil.getParentOfType(getCurrentElement(context), ApexTypeDeclaration.class, false);
        if (enclosingTypeDeclaration != null) {
            String className = useFullyQualifiedName ? enclosingTypeDeclaration.getFullName() : enclosingTypeDeclaration.getName();
            // An empty name gives null rather than inserting empty text.
            if (StringUtil.isNotEmpty(className)) {
                return new TextResult(className);
            }
        }
        return null;
    }
}
