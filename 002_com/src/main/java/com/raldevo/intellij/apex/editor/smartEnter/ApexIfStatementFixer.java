/*
 * Smart-enter completion for Apex if statements, built on the base statement fixer's hooks. It
 * applies only while the caret sits before any else clause, and it allows but does not require a
 * braced body. It reports the existing body as the child block only when that body is braced. When
 * the block goes right after a bare if keyword, empty parentheses are added in front of it. The
 * caret then lands inside a condition that has no expression instead of following the default
 * block placement.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIfCondition;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexIfStatementFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (!(statement instanceof ApexIfStatement)) return false;
        ApexIfElseClause elseClause = ((ApexIfStatement)statement).getIfElseClause();
        int caretOffset = editor.getCaretModel().getOffset();
        // With no else clause any caret position qualifies; with an else clause starting at offset
        // 40 and the caret at 45 this returns false, so the else part is not completed here.
        return elseClause == null || caretOffset < elseClause.getTextRange().getStartOffset();
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return true;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        // A non-if statement yields null here, which makes the whole result null.
        ApexStatement childStatement = statement instanceof ApexIfStatement ?
                        ((ApexIfStatement)statement).getStatement() : null;
        // Only a body that is itself a braced code block counts as an existing block; a
        // single-statement body such as "if (a) x();" also yields null.
        return childStatement instanceof ApexCodeBlockAsStatement ?
                        ((ApexCodeBlockAsStatement)childStatement).getCodeBlock() : null;
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement insertAfterElement) {
        String text = super.getBlockText(insertAfterElement);
        // After a bare "if" keyword the parentheses are missing as well, so the result becomes "
        // () " followed by the base block text, leaving an empty condition to fill.
        if (IcPsiUtil.getElementType(insertAfterElement) == ApexTypes.IF) {
            text = " () " + text;
        }
        return text;
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement currentElement) {
        ApexIfStatement ifStatement = currentElement == null ? null :
                IcPsiUtil.getParentOfType(currentElement, ApexIfStatement.class, false);
        ApexIfCondition condition = ifStatement == null ? null : ifStatement.getIfCondition();
        ApexExpression expression = condition == null ? null : condition.getExpression();
        // A condition with no expression, such as the inserted "()", gets the caret one character
        // past its start, which lands between the parentheses when the condition begins with its
        // opening one.
        if (condition != null && expression == null) {
            editor.getCaretModel().moveToOffset(condition.getTextRange().getStartOffset() + 1);
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
            return;
        }
        // A filled condition, or no enclosing if statement at all, falls back to the base
        // placement.
        super.adjustCaretForBlock(editor, textRange, currentElement);
    }
}
