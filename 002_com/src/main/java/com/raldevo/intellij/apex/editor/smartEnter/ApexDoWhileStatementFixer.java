/*
 * Smart-enter fixer for Apex do-while statements, which always requires a body block. It acts when
 * the statement has no code block yet, or when a while clause is present and the statement ends in
 * a semicolon. When a block is inserted, the base block text is followed by an empty while clause.
 * The caret is then placed inside that clause's parentheses if they can be found.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDoWhileCondition;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexWhileClause;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexDoWhileStatementFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (!(statement instanceof ApexDoWhileStatement)) {
            return false;
        }
        ApexDoWhileStatement doWhileStatement = (ApexDoWhileStatement) statement;
        // Because && binds tighter than ||, this reads as: no body, or else both a while clause
        // and a trailing semicolon.
        return doWhileStatement.getCodeBlock() == null ||
                doWhileStatement.getWhileClause() != null &&
                IcPsiUtil.getElementType(doWhileStatement.getLastChild()) == ApexTypes.SEMICOLON;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return true;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (statement instanceof ApexDoWhileStatement) {
            ApexDoWhileStatement parentOwner = (ApexDoWhileStatement) statement;
            return parentOwner.getCodeBlock();
        }
        return null;
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement insertAfterElement) {
        // Appends an empty condition so the inserted text forms a complete do-while: the base
        // block text followed by " while ();".
        return super.getBlockText(insertAfterElement) + " while ();";
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor,
                                       @NotNull TextRange range,
                                       @Nullable PsiElement insertAfterElement) {
        // Walks up from the insertion point to the enclosing do-while, then down to its while
        // clause, its condition and the condition's first token. Any missing link along the way
        // leaves caretTarget null.
        ApexDoWhileStatement doWhileStatement =
                insertAfterElement != null ? IcPsiUtil.getParentOfType(insertAfterElement, ApexDoWhileStatement.class, false) : null;
        ApexWhileClause whileClause = doWhileStatement != null ? doWhileStatement.getWhileClause() : null;
        ApexDoWhileCondition condition = whileClause != null ? whileClause.getDoWhileCondition() : null;
        PsiElement caretTarget = condition != null ? condition.getFirstChild() : null;
        if (caretTarget != null && IcPsiUtil.getElementType(caretTarget) == ApexTypes.LPAREN) {
            // Start offset plus one puts the caret just after "(", between the parentheses of the
            // empty condition, ready for typing.
            editor.getCaretModel().moveToOffset(caretTarget.getTextRange().getStartOffset() + 1);
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        } else {
            // Without a recognizable opening parenthesis, the base class decides where the caret
            // goes.
            super.adjustCaretForBlock(editor, range, insertAfterElement);
        }
    }
}
