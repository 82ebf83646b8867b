/*
 * Inspection that reports control-flow statements whose body is not wrapped in braces. It hands
 * the current option value to a new visitor each time one is built, and exposes the body lookup
 * that both the visitor and the quick fix use. The options panel writes the checkbox state back
 * into the public field through a listener.
 */
package com.raldevo.intellij.apex.inspection.missingBraces;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexControlFlowStatementWithoutBracesInspection extends AbstractApexLocalInspection {
    /**
     * True by default; it is read only when a visitor is built, so a change applies to the next
     * inspection pass.
     */
    public boolean allowSingleLineStatementsWithoutBraces = true;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Reports any if, while, for, or System.runAs statements without braces. " +
                "Braces make the code easier to read and help prevent errors when modifying the code.\n\n" +
                "The quick fix for the inspection wraps the statement body with braces.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new ApexControlFlowStatementWithoutBracesInspection$ApexControlFlowStatementWithoutBracesVisitor(holder, allowSingleLineStatementsWithoutBraces);
    }

    @Nullable
    public static ApexStatement getFlowControlBodyStatement(@NotNull PsiElement parentStatement) {
        ApexStatement statement = null;
        if (parentStatement instanceof ApexIfStatement) {
            statement = ((ApexIfStatement)parentStatement).getStatement();
        } else if (parentStatement instanceof ApexIfElseClause) {
            statement = ((ApexIfElseClause)parentStatement).getStatement();

            // Get the statement thats after the else
            // If it's an ApexIfStatement, then thats an else if
            if (statement instanceof ApexIfStatement) {
                statement = null;
            }
        } else if (parentStatement instanceof ApexForStatement) {
            statement = ((ApexForStatement)parentStatement).getStatement();
        } else if (parentStatement instanceof ApexWhileStatement) {
            statement = ((ApexWhileStatement)parentStatement).getStatement();
        }

        return statement;
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The listener lambda writes the checkbox state straight back into the inspection's field.
        ApexControlFlowStatementWithoutBracesOptionsPanel optionsPanel = new ApexControlFlowStatementWithoutBracesOptionsPanel(
                allowSingleLineStatementsWithoutBraces,
                allowSingleLineStatementsWithoutBraces -> this.allowSingleLineStatementsWithoutBraces = allowSingleLineStatementsWithoutBraces
        );

        return wrapOptionsPanel(optionsPanel.$$$getRootComponent$$$());
    }
}
