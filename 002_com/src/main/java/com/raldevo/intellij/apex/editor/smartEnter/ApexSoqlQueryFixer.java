/*
 * Smart-enter handling for a SOQL query itself, applied to every query. When the caret sits inside
 * a subquery or a parenthesized set value, the insertion point moves to the end of that nested
 * query; otherwise the base class picks it. The nearest enclosing query's line span decides
 * whether to insert nothing or a newline, and the caret then lands at the re-indented offset after
 * that text. All block hooks return false or null, so no braces are added.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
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

class ApexSoqlQueryFixer extends ApexSmartEnterFixer<ApexSoqlQuery> {
    protected ApexSoqlQueryFixer() {
        super(ApexSoqlQuery.class);
    }

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexSoqlQuery soqlQuery, @NotNull PsiElement currentElement) {
        // Unlike the query-expression fixer, no condition is checked: any SOQL query is handled.
        return true;
    }

    @NotNull
    @Override
    protected PsiElement adjustInsertAfterElement(@NotNull PsiElement soqlQuery, @NotNull PsiElement currentElement) {
        // Inside a subquery or parenthesized set value, insert after the nested query
        ApexSoqlSubquery subquery = IcPsiUtil.getParentOfType(currentElement, ApexSoqlSubquery.class, false);
        ApexSoqlParenthesizedSetValue parenthesizedSetValue = IcPsiUtil.getParentOfType(currentElement, ApexSoqlParenthesizedSetValue.class, false);
        // A subquery takes priority over a parenthesized set value when both enclose the caret. If
        // neither is found, or the one found has no query, parentSoqlQuery stays null.
        ApexSoqlQuery parentSoqlQuery = subquery != null ? subquery.getSoqlQuery() : parenthesizedSetValue != null ? parenthesizedSetValue.getSoqlQuery() : null;
        if (parentSoqlQuery != null) {
            // The nested query's last child becomes the insertion point, so the terminator goes
            // after the inner query rather than after the outer one.
            return parentSoqlQuery.getLastChild();
        }
        // No nested query, so the base class chooses the insertion point.
        return super.adjustInsertAfterElement(soqlQuery, currentElement);
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement insertAfterElement) {
        // The nearest query enclosing insertAfterElement is used, so for a nested query the
        // single-line test measures the nested query and not the outer one.
        final ApexSoqlQuery soqlQuery = IcPsiUtil.getParentOfType(insertAfterElement, ApexSoqlQuery.class, false);
        if (soqlQuery != null) {
            final Project project = soqlQuery.getProject();
            final PsiFile file = IcPsiUtil.getContainingFile(soqlQuery);
            // A missing project, file or document leads to the default newline below.
            final Document document = project != null && file != null ? PsiDocumentManager.getInstance(project).getDocument(file) : null;
            if (document != null) {
                // A query on a single line needs no line break
                TextRange queryExpressionNode = soqlQuery.getTextRange();
                if (document.getLineNumber(queryExpressionNode.getStartOffset()) == document.getLineNumber(queryExpressionNode.getEndOffset())) {
                    return "";
                }
            }
        }
        return "\n";
    }

    @Override
    protected void adjustCaretForTerminator(@NotNull Editor editor, int startLineOffset, @NotNull String terminator) {
        // Adding terminator.length() moves past an inserted newline, so indentation is fixed on
        // the new line; with "" it is fixed on the current line.
        final int newCaretOffset = CodeStyleManager.getInstance(editor.getProject()).adjustLineIndent(editor.getDocument(), startLineOffset + terminator.length());
        editor.getCaretModel().moveToOffset(newCaretOffset);
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexSoqlQuery soqlQuery, @NotNull PsiElement currentElement) {
        // The query never takes or requires a block, and it has no child or parent block.
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexSoqlQuery soqlQuery, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexSoqlQuery soqlQuery, @NotNull PsiElement currentElement) {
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
