/*
 * Smart Enter support for Apex `System.runAs` statements. It reports the statement's code block as
 * the block to complete. When the anchor is the `System.runAs` token itself, it puts argument
 * parentheses in front of the block text. After insertion, if the argument list is empty, the
 * caret goes between the parentheses.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSystemRunAsStatementFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        return statement instanceof ApexSystemRunAsStatement;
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
        return statement instanceof ApexSystemRunAsStatement ? ((ApexSystemRunAsStatement)statement).getCodeBlock() : null;
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement element) {
        String text = super.getBlockText(element);
        // An anchor that is the SYSTEM_DOT_RUNAS token means no argument list follows it. The `()
        // ` prefix supplies the parentheses ahead of the base block text.
        if (IcPsiUtil.getElementType(element) == ApexTypes.SYSTEM_DOT_RUNAS) {
            text = "() " + text;
        }
        return text;
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement blockElement) {
        ApexSystemRunAsStatement runAsStatement = blockElement != null ? IcPsiUtil.getParentOfType(blockElement, ApexSystemRunAsStatement.class, false) : null;
        ApexSystemRunAsArguments arguments = runAsStatement != null ? runAsStatement.getSystemRunAsArguments() : null;
        List<?> argumentList = arguments != null ? arguments.getArgumentList() : null;
        // The base caret handling is used when there is no argument node at all, or when it
        // already holds at least one argument.
        if (arguments == null || !ContainerUtil.isEmpty(argumentList)) {
            super.adjustCaretForBlock(editor, textRange, blockElement);
            return;
        }

        // Empty argument list: place the caret inside the parentheses
        editor.getCaretModel().moveToOffset(arguments.getTextRange().getStartOffset() + 1);
        // Brings the moved caret into view.
        editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);

    }

}
