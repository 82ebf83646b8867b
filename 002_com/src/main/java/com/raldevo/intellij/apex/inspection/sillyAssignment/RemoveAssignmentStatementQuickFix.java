/*
 * Quick fix that deletes the expression statement containing a self-assignment. The removal itself
 * is done by AbstractRemoveStatementQuickFix; this class only passes the statement on and supplies
 * the family name.
 */
package com.raldevo.intellij.apex.inspection.sillyAssignment;

import com.raldevo.intellij.apex.intention.AbstractRemoveStatementQuickFix;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.intellij.codeInspection.util.IntentionFamilyName;

import org.jetbrains.annotations.NotNull;

class RemoveAssignmentStatementQuickFix extends AbstractRemoveStatementQuickFix {
    public RemoveAssignmentStatementQuickFix(ApexExpressionStatement expressionStatement) {super(expressionStatement);}

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return "Remove assignment statement";
    }
}
