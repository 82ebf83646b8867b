/*
 * Smart-enter support for the body of a try statement, active only while the caret lies before the
 * first catch clause, or before the finally clause when there are no catches. With neither clause
 * present it accepts any caret position in the try statement. The block it reports is the try
 * block's code block, which the base class is told must be a block. Carets at or after a finally
 * clause go to the finally-clause fixer instead.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTryBlock;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexTryStatementFixer extends AbstractApexStatementSmartEnterFixer {
    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (!(statement instanceof ApexTryStatement)) {
            return false;
        }

        ApexTryStatement apexTryStatement = (ApexTryStatement) statement;
        int caretOffset = editor.getCaretModel().getOffset();

        // The first catch clause, if any, bounds the try body; e.g. a catch starting at 20 accepts
        // carets 0 to 19 and rejects 20.
        ApexCatchClause catchClause = ContainerUtil.getFirstItem(apexTryStatement.getCatchClauseList());
        if (catchClause != null) {
            return caretOffset < catchClause.getTextRange().getStartOffset();
        }

        // Reached only when there are no catch clauses, so the finally clause is the bound.
        ApexTryFinallyClause finallyClause = apexTryStatement.getTryFinallyClause();
        if (finallyClause != null) {
            return caretOffset < finallyClause.getTextRange().getStartOffset();
        }

        // Neither clause exists yet, so any caret position belongs to the try body.
        return true;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return true;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (statement instanceof ApexTryStatement) {
            ApexTryStatement tryStatement = (ApexTryStatement) statement;
            ApexTryBlock tryBlock = tryStatement.getTryBlock();

            // Null when the try block is not parsed yet, or when the statement is not a try.
            if (tryBlock != null) {
                return tryBlock.getCodeBlock();
            }
        }
        return null;
    }
}
