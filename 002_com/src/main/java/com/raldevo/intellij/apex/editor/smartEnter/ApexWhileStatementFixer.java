/*
 * Smart-enter support for while loops, whose body may be a block but need not be. Completing a
 * bare while keyword inserts an empty condition before the block text. When a condition exists
 * without an expression, the caret lands inside it rather than where the base class would put it.
 * getBlockText and adjustCaretForBlock both work off the element at the insertion point or caret,
 * so the text added and the caret placement agree for the incomplete statement.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexWhileCondition;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexWhileStatementFixer extends AbstractApexStatementSmartEnterFixer {
    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return statement instanceof ApexWhileStatement;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return true;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        // Only a braced body counts; a single-statement body such as "while (x) y();" gives null.
        if (statement instanceof ApexWhileStatement) {
            ApexWhileStatement whileStatement = (ApexWhileStatement) statement;
            ApexStatement statementBody = whileStatement.getStatement();

            if (statementBody instanceof ApexCodeBlockAsStatement) {
                return ((ApexCodeBlockAsStatement) statementBody).getCodeBlock();
            }
        }

        return null;
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement insertAfterElement) {
        // Start from the base class's block text and only prefix it when needed.
        String result = super.getBlockText(insertAfterElement);

        // A bare 'while' keyword also needs an empty condition before the block
        if (IcPsiUtil.getElementType(insertAfterElement) == ApexTypes.WHILE) {
            result = " () " + result;
        }

        return result;
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement currentElement) {
        // Each step may be null: no enclosing while, no condition, or an empty condition.
        ApexWhileStatement whileStatement = currentElement != null
                ? IcPsiUtil.getParentOfType(currentElement, ApexWhileStatement.class, false)
                : null;

        ApexWhileCondition whileCondition = whileStatement != null
                ? whileStatement.getWhileCondition()
                : null;

        ApexExpression expression = whileCondition != null
                ? whileCondition.getExpression()
                : null;

        // Place the caret inside an empty condition's parentheses
        if (whileCondition != null && expression == null) {
            // The condition's text starts with its opening parenthesis, so one past the start is
            // between the parentheses; e.g. a condition at offset 10 puts the caret at 11.
            editor.getCaretModel().moveToOffset(whileCondition.getTextRange().getStartOffset() + 1);
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        } else {
            // A filled condition, or no while at all, falls back to the base class's caret
            // placement.
            super.adjustCaretForBlock(editor, textRange, currentElement);
        }
    }
}
