/*
 * Puts each value of a parenthesized SOQL WHERE value set on its own line via the generic
 * separate-lines quick fix; only the opening and closing text of the list are customised.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexSoqlWhereClause;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SoqlWhereSetValuesOnSeparateLinesQuickFix extends AbstractSoqlClauseOnSeparateLinesQuickFix<ApexSoqlWhereClause, ApexSoqlParenthesizedSetValue, ApexSoqlValue> {
    public SoqlWhereSetValuesOnSeparateLinesQuickFix() {
        super(ApexSoqlWhereClause.class, ApexSoqlParenthesizedSetValue.class, ApexSoqlValue.class, "set value");
    }

    @Override
    protected @NotNull String getNewListStart(@NotNull ApexSoqlParenthesizedSetValue parenthesizedSetValue, @NotNull List<ApexSoqlValue> values) {
        // The newline after the opening parenthesis moves the first value onto its own line; the
        // values list is not consulted.
        return "(\n";
    }

    @Override
    protected @NotNull String getNewListEnd(@NotNull ApexSoqlParenthesizedSetValue parenthesizedSetValue, @NotNull List<ApexSoqlValue> values) {
        // The newline before the closing parenthesis leaves it alone on the last line.
        return "\n)";
    }
}
