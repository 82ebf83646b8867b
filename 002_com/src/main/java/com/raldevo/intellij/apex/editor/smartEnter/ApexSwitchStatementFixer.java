/*
 * Smart-enter handling for switch statements whose caret is outside any when clause. A block, the
 * switch body, is always required. When the insertion point is the switch keyword itself, " on "
 * is placed before the block text. If "on" is present but the switch expression is missing, the
 * caret goes right after "on" instead of into the block.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSwitchStatementFixer extends AbstractApexStatementSmartEnterFixer {
    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        // With the caret inside a when clause, this returns false, so this fixer does nothing
        // there.
        return statement instanceof ApexSwitchStatement && IcPsiUtil.getParentOfType(currentElement, ApexSwitchWhen.class, false) == null;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        // A block is always required, even though canBeBlock reports false.
        return true;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (statement instanceof ApexSwitchStatement) {
            // The switch body is returned as the existing child block.
            return ((ApexSwitchStatement) statement).getSwitchBody();
        }
        return null;
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement insertAfterElement) {
        String ret = super.getBlockText(insertAfterElement);
        // Only when inserting right after the switch keyword: for example, text ending in "switch"
        // gets " on " followed by the base block text.
        if (IcPsiUtil.getElementType(insertAfterElement) == ApexTypes.SWITCH) {
            ret = " on " + ret;
        }
        return ret;
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange blockRange, @Nullable PsiElement parentBlock) {
        // A null parentBlock, or no enclosing switch statement, leaves on and expression null, so
        // the base placement is used.
        ApexSwitchStatement switchStatement = parentBlock != null ? IcPsiUtil.getParentOfType(parentBlock, ApexSwitchStatement.class, false) : null;
        PsiElement on = switchStatement != null ? switchStatement.getOn() : null;
        ApexExpression expression = switchStatement != null ? switchStatement.getExpression() : null;
        // With "on" present but no expression yet, place the caret right after "on"
        if (on != null && expression == null) {
            editor.getCaretModel().moveToOffset(on.getTextRange().getEndOffset());
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        } else {
            // Once an expression exists, or "on" is absent, the caret is placed by the base class.
            super.adjustCaretForBlock(editor, blockRange, parentBlock);
        }
    }
}
