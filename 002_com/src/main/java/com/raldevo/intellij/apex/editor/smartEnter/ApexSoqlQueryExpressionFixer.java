/*
 * Smart-enter handling for an Apex query expression that wraps a SOQL query. It applies only when
 * the expression holds a SOQL query, and it moves the insertion point to the end of that query. It
 * then inserts either nothing or a newline, depending on whether the expression spans one line,
 * and places the caret at the re-indented position after that text. Every block hook returns false
 * or null, so this fixer never adds braces.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexSoqlQueryExpressionFixer extends ApexSmartEnterFixer<ApexQueryExpression> {
    protected ApexSoqlQueryExpressionFixer() {
        super(ApexQueryExpression.class);
    }

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexQueryExpression queryExpression, @NotNull PsiElement currentElement) {
        // A query expression without a SOQL query makes this return false, so the fixer does
        // nothing for it.
        return queryExpression.getSoqlQuery() != null;
    }

    @NotNull
    @Override
    protected PsiElement adjustLastChild(@NotNull PsiElement lastChild, boolean insertedCommaInQueryListBody, boolean alreadyCommaInQueryListBody) {
        // Walks up from lastChild to the enclosing query expression. When it holds a SOQL query,
        // the insertion point becomes that query's last child; otherwise lastChild is returned
        // unchanged. Both comma flags are ignored here.
        ApexQueryExpression queryExpression = IcPsiUtil.getParentOfType(lastChild, ApexQueryExpression.class, false);
        ApexSoqlQuery soqlQuery = queryExpression != null ? queryExpression.getSoqlQuery() : null;
        return soqlQuery != null ? soqlQuery.getLastChild() : lastChild;
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement insertAfterElement) {
        ApexQueryExpression queryExpression = IcPsiUtil.getParentOfType(insertAfterElement, ApexQueryExpression.class, false);
        ApexSoqlQuery soqlQuery = queryExpression != null ? queryExpression.getSoqlQuery() : null;
        if (soqlQuery != null) {
            final Project project = soqlQuery.getProject();
            final PsiFile file = IcPsiUtil.getContainingFile(soqlQuery);
            // If the project, file or document can't be resolved, the method falls through and
            // returns a newline.
            final Document document = project != null && file != null ? PsiDocumentManager.getInstance(project).getDocument(file) : null;
            if (document != null) {
                // A query expression on a single line needs no line break
                TextRange queryExpressionNode = queryExpression.getTextRange();
                if (document.getLineNumber(queryExpressionNode.getStartOffset()) == document.getLineNumber(queryExpressionNode.getEndOffset())) {
                    return "";
                }
            }
        }
        return "\n";
    }

    @Override
    protected void adjustCaretForTerminator(@NotNull Editor editor, int startLineOffset, @NotNull String terminator) {
        // With an empty terminator, indentation is adjusted on the current line. With "\n" the
        // offset is one past the break, so the new line is indented instead, and the caret goes to
        // the offset adjustLineIndent returns.
        final int newCaretOffset = CodeStyleManager.getInstance(editor.getProject()).adjustLineIndent(editor.getDocument(), startLineOffset + terminator.length());
        editor.getCaretModel().moveToOffset(newCaretOffset);
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexQueryExpression queryExpression, @NotNull PsiElement currentElement) {
        // This and the following hooks report no block and no parent block, so the base class
        // never treats the query as needing braces.
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexQueryExpression queryExpression, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexQueryExpression queryExpression, @NotNull PsiElement currentElement) {
        return null;
    }

    @Override
    @Nullable
    protected PsiElement getParentBlock(@NotNull PsiElement currentElement) {
        return null;
    }

    @Override
    protected boolean isParentBlockEmpty(@NotNull PsiElement parentBlock) {
        return false;
    }
}
