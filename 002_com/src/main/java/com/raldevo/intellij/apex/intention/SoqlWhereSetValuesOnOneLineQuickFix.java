/*
 * Collapses the parenthesized value set of a SOQL WHERE condition onto one line, reusing the
 * generic one-line quick fix over the set and its values. The new list is wrapped in bare
 * parentheses. Its start bound is the nearest non-whitespace element before the set, while the end
 * bound is left to the base class.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexSoqlWhereClause;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlWhereSetValuesOnOneLineQuickFix extends AbstractSoqlClauseOnOneLineQuickFix<ApexSoqlWhereClause, ApexSoqlParenthesizedSetValue, ApexSoqlValue> {
    public SoqlWhereSetValuesOnOneLineQuickFix() {
        super(ApexSoqlWhereClause.class, ApexSoqlParenthesizedSetValue.class, ApexSoqlValue.class, "set value");
    }

    @Override
    protected @NotNull String getNewListStart(@NotNull ApexSoqlParenthesizedSetValue parenthesizedSetValue, @NotNull List<ApexSoqlValue> values) {
        // No space or line break is added inside either parenthesis, and the values list is not
        // consulted.
        return "(";
    }

    @Override
    protected @NotNull String getNewListEnd(@NotNull ApexSoqlParenthesizedSetValue parenthesizedSetValue, @NotNull List<ApexSoqlValue> values) {
        return ")";
    }

    @Override
    protected @Nullable PsiElement getBeforeNewListElement(@NotNull ApexSoqlParenthesizedSetValue parenthesizedSetValue) {
        // Skipping backward over whitespace means any whitespace before the opening parenthesis
        // falls outside the start bound.
        return PsiTreeUtil.skipWhitespacesBackward(parenthesizedSetValue);
    }
}
