/*
 * Handles smart-enter completion for the `else` part of an Apex if statement, taking over only
 * when an else clause exists and the caret is at or after its start. It finds the braced body of
 * that else clause. Insertion is anchored to the `else` keyword, so a new block lands directly
 * after it rather than after the whole if statement.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexIfStatementElseClauseFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statementPsiElement, @NotNull PsiElement currentElement) {
        if (!(statementPsiElement instanceof ApexIfStatement)) return false;
        ApexIfStatement ifStatement = (ApexIfStatement) statementPsiElement;
        ApexIfElseClause elseClause = ifStatement.getIfElseClause();
        int caretOffset = editor.getCaretModel().getOffset();
        // The offset check leaves a caret in the condition or then-branch, before the else clause
        // starts, to the fixer for the if part.
        return elseClause != null &&  caretOffset >= elseClause.getTextRange().getStartOffset();
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statementPsiElement, @NotNull PsiElement currentElement) {
        return true;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statementPsiElement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statementPsiElement, @NotNull PsiElement currentElement) {
        // The else clause is looked up from the current element first. If the caret sits at or
        // past the whole statement's end, for example after `else` at line end, the statement's
        // own else clause is used instead.
        ApexIfElseClause elseClause = IcPsiUtil.getParentOfType(currentElement, ApexIfElseClause.class, false);
        if (elseClause == null && statementPsiElement instanceof ApexIfStatement) {
            ApexIfStatement ifStatement = (ApexIfStatement) statementPsiElement;
            int caretOffset = editor.getCaretModel().getOffset();
            if (caretOffset >= statementPsiElement.getTextRange().getEndOffset()) {
                elseClause = ifStatement.getIfElseClause();
            }
        }
        if (elseClause != null) {
            ApexStatement statement = elseClause.getStatement();
            // Only a braced body is returned; `else foo();` or a bare `else` gives null.
            if (statement instanceof ApexCodeBlockAsStatement) {
                return ((ApexCodeBlockAsStatement) statement).getCodeBlock();
            }
        }
        return null;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement currentElement, @NotNull PsiElement insertAfterElement) {
        // When the anchor lies anywhere inside an else clause, the block is placed right after its
        // `else` keyword.
        ApexIfElseClause elseClause = IcPsiUtil.getParentOfType(insertAfterElement, ApexIfElseClause.class, false);
        if (elseClause != null) {
            return elseClause.getElse();
        }
        return super.adjustInsertAfterElement(currentElement, insertAfterElement);
    }
}
