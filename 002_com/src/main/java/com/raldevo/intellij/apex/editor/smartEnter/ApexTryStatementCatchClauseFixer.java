/*
 * Smart Enter support for the catch clauses of an Apex try statement. It applies only when the
 * caret lies between the start of the first catch and the start of any finally clause. It finds
 * the catch clause around the element, or falls back to the last catch when the caret is past the
 * end of a try statement that has no finally. It anchors the block after that clause's parameters
 * or `catch` keyword, and adds missing parentheses to the block text. If the parameter list is
 * empty, the caret is then placed inside it.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCatchBlock;
import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexTryStatementCatchClauseFixer extends AbstractApexStatementSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
        if (!(statement instanceof ApexTryStatement)) {
            return false;
        }
        ApexTryStatement tryStatement = (ApexTryStatement)statement;
        List<ApexCatchClause> catchClauseList = tryStatement.getCatchClauseList();
        if (ContainerUtil.isEmpty(catchClauseList)) {
            return false;
        }

        // Only applies when the caret lies between the first catch clause and the finally clause, if any
        int caretOffset = editor.getCaretModel().getOffset();
        // This cannot be null here, because an empty catch list has already returned false.
        ApexCatchClause firstCatchClause = ContainerUtil.getFirstItem(catchClauseList);
        ApexTryFinallyClause finallyClause = tryStatement.getTryFinallyClause();

        // With the first catch at offset 100 and finally at 180, offsets 100 through 179 qualify
        // and 180 does not. Without a finally clause, any offset from 100 onward qualifies,
        // including past the statement's end.
        return caretOffset >= firstCatchClause.getTextRange().getStartOffset() &&
               (finallyClause == null || caretOffset < finallyClause.getTextRange().getStartOffset());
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
        ApexCatchClause catchClause = IcPsiUtil.getParentOfType(currentElement, ApexCatchClause.class, false);
        // Fallback for a caret at or after the end of a try statement that has no finally clause.
        // Any element there lies outside every catch clause, so the last catch is used.
        if (catchClause == null && statement instanceof ApexTryStatement) {
            ApexTryStatement tryStatement = (ApexTryStatement)statement;
            if (tryStatement.getTryFinallyClause() == null &&
                editor.getCaretModel().getOffset() >= statement.getTextRange().getEndOffset()) {
                catchClause = ContainerUtil.getLastItem(tryStatement.getCatchClauseList());
            }
        }
        ApexCatchBlock catchBlock = catchClause != null ? catchClause.getCatchBlock() : null;
        // Null when no catch clause is found, or when that clause has no catch block.
        return catchBlock != null ? catchBlock.getCodeBlock() : null;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement insertAfterElement, @NotNull PsiElement currentElement) {
        ApexCatchClause catchClause = IcPsiUtil.getParentOfType(currentElement, ApexCatchClause.class, false);
        if (catchClause != null) {
            // The parameter list is preferred as the anchor; the `catch` keyword is used when it
            // is written without parentheses. If both are null, `requireNonNullElseGet` throws
            // NullPointerException.
            return Objects.requireNonNullElseGet(catchClause.getCatchFormalParameters(), catchClause::getCatch);
        }

        return super.adjustInsertAfterElement(insertAfterElement, currentElement);
    }

    @NotNull
    @Override
    protected String getBlockText(@NotNull PsiElement element) {
        String text = super.getBlockText(element);
        // Java evaluates `instanceof` and `&&` before `||`. So the prefix applies to a CATCH
        // token, or to a catch clause that has no parameter list. The leading space turns `catch`
        // into `catch () ` followed by the base text.
        if (IcPsiUtil.getElementType(element) == ApexTypes.CATCH ||
            element instanceof ApexCatchClause && ((ApexCatchClause) element).getCatchFormalParameters() == null) {
            text = " () " + text;
        }
        return text;
    }

    @Override
    protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement blockElement) {
        ApexCatchClause catchClause = blockElement != null ? IcPsiUtil.getParentOfType(blockElement, ApexCatchClause.class, false) : null;
        ApexCatchFormalParameters catchFormalParameters = catchClause != null ? catchClause.getCatchFormalParameters() : null;
        ApexCatchExceptionDeclaration catchExceptionDeclaration = catchFormalParameters != null ? catchFormalParameters.getCatchExceptionDeclaration() : null;
        // The base caret handling is used when there is no parameter list, or when it already
        // declares an exception.
        if (catchFormalParameters == null || catchExceptionDeclaration != null) {
            super.adjustCaretForBlock(editor, textRange, blockElement);
            return;
        }

        // Empty catch parameters: place the caret inside the parentheses
        editor.getCaretModel().moveToOffset(catchFormalParameters.getTextRange().getStartOffset() + 1);
        // Brings the moved caret into view.
        editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);

    }

}
