/*
 * Condition on Apex statements, used by the try template, that accepts every statement except an
 * ApexCodeBlockAsStatement, so a bare block is never offered as the thing to wrap. ID and NAME are
 * returned by getId and getPresentableName.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexStatementPostfixTemplateExpressionCondition implements PostfixTemplateExpressionCondition<ApexStatement> {
    public static final String ID = "apex.statement";
    private static final String NAME = "Statement";

    @NotNull
    @NonNls
    @Override
    public String getId() {
        return ID;
    }

    @NotNull
    @Nls
    @Override
    public String getPresentableName() {
        return NAME;
    }

    @Override
    public boolean value(@NotNull ApexStatement statement) {
        // For example, `foo();` passes, while a `{ foo(); }` block standing as a statement is
        // rejected.
        return !(statement instanceof ApexCodeBlockAsStatement);
    }

}
