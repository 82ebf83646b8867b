/*
 * Smart-enter support for a try statement when the caret is at or past the start of its finally
 * clause. It works alongside the try-body fixer: that one accepts carets before the first catch
 * clause or, with no catch, before the finally clause, and this one accepts carets from the
 * finally clause onward. getChildBlock finds the finally clause either around the current element
 * or from the try statement itself. adjustInsertAfterElement then anchors new text after the
 * clause's finally element.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexFinallyBlock;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexTryStatementFinallyClauseFixer extends AbstractApexStatementSmartEnterFixer {
    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (!(statement instanceof ApexTryStatement)) {
            return false;
        }

        ApexTryStatement apexTryStatement = (ApexTryStatement) statement;
        int caretOffset = editor.getCaretModel().getOffset();

        ApexTryFinallyClause finallyClause = apexTryStatement.getTryFinallyClause();
        // With no finally clause this returns false, so an incomplete try without one is left to
        // other fixers; e.g. finally starting at offset 40 accepts a caret at 40 or beyond.
        return finallyClause != null && caretOffset >= finallyClause.getTextRange().getStartOffset();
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
        // Prefer the finally clause that encloses the current element.
        ApexTryFinallyClause finallyClause = IcPsiUtil.getParentOfType(currentElement, ApexTryFinallyClause.class, false);

        if (finallyClause == null && statement instanceof ApexTryStatement) {
            ApexTryStatement apexTryStatement = (ApexTryStatement) statement;
            int caretOffset = editor.getCaretModel().getOffset();

            // Fallback when the current element is not inside the clause: the caret sits at or
            // after the statement's end, so the statement's own finally clause is used.
            if (caretOffset >= statement.getTextRange().getEndOffset()) {
                finallyClause = apexTryStatement.getTryFinallyClause();
            }
        }

        if (finallyClause != null) {
            ApexFinallyBlock finallyBlock = finallyClause.getFinallyBlock();

            // Yields null when the clause has no finally block or code block yet.
            if (finallyBlock != null) {
                return finallyBlock.getCodeBlock();
            }
        }

        return null;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement insertAfterElement, @NotNull PsiElement currentElement) {
        ApexTryFinallyClause finallyClause = IcPsiUtil.getParentOfType(currentElement, ApexTryFinallyClause.class, false);

        if (finallyClause != null) {
            // Inside a finally clause, insertion is anchored after the clause's finally element
            // instead of the element the base class chose.
            return finallyClause.getFinally();
        }

        // Outside any finally clause the base class's choice stands.
        return super.adjustInsertAfterElement(insertAfterElement, currentElement);
    }
}
