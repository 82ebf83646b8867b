/*
 * Handles smart-enter completion for Apex `for` statements, which may take a braced body but do
 * not require one. It reports the existing braced body as the child block. When the text so far is
 * only the `for` keyword, it inserts empty parentheses ahead of the block text. The caret is moved
 * into those parentheses whenever the for control is still empty; otherwise placement is left to
 * the default handling.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexClassicForControl;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexForControl;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexForStatementFixer  extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statementPsiElement, @NotNull PsiElement currentElement) {
        return statementPsiElement instanceof ApexForStatement;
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
        // Only a body written as a braced block counts. A single-statement body or a missing body
        // yields null, leaving the base class to decide whether a block must be added.
        if (statementPsiElement instanceof ApexForStatement) {
            ApexStatement statement = ((ApexForStatement) statementPsiElement).getStatement();
            if (statement instanceof ApexCodeBlockAsStatement) {
                return ((ApexCodeBlockAsStatement) statement).getCodeBlock();
            }
        }
        return null;
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement insertAfterElement) {
        String blockText = super.getBlockText(insertAfterElement);
        IElementType elementType = IcPsiUtil.getElementType(insertAfterElement);
        // Applies only when insertion directly follows the `for` keyword, that is, no control was
        // typed. `for` plus ` () ` plus the default block text gives the statement a slot for the
        // loop header.
        if (elementType == ApexTypes.FOR) {
            blockText = " () " + blockText;
        }
        return blockText;
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange blockStatementRange, @Nullable PsiElement insertAfterElement) {
        // The false argument lets insertAfterElement itself count as the for statement when it is
        // one.
        ApexForStatement forStatement = insertAfterElement != null
                ? IcPsiUtil.getParentOfType(insertAfterElement, ApexForStatement.class, false)
                : null;
        ApexForControl forControl = forStatement != null ? forStatement.getForControl() : null;
        ApexClassicForControl classicForControl = forControl != null ? forControl.getClassicForControl() : null;
        ApexEnhancedForControl enhancedForControl = forControl != null ? forControl.getEnhancedForControl() : null;
        // A control with neither a classic nor an enhanced form is an empty header such as `()`.
        // The +1 steps one character past its start, inside `()` when the control begins with the
        // opening parenthesis, so the user can type the loop condition next.
        if (forControl != null && classicForControl == null && enhancedForControl == null) {
            editor.getCaretModel().moveToOffset(forControl.getTextRange().getStartOffset() + 1);
            editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        } else {
            super.adjustCaretForBlock(editor, blockStatementRange, insertAfterElement);
        }
    }


}
