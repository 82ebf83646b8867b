/*
 * Macro that inserts the namespace resolved for the element at the caret.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;

import org.jetbrains.annotations.NotNull;

public class ApexCurrentNamespaceMacro extends AbstractApexMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "currentNamespace";
    }

    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        String namespace = NamespaceUtil.getNamespace(getCurrentElement(context));
        // A missing namespace becomes empty text rather than null, so this macro always returns a
        // result.
        if (namespace == null) {
            namespace = "";
        }
        return new TextResult(namespace);
    }
}
