/*
 * Adapts the base separate-lines quick fix to a list that sits inside a SOQL clause of type C,
 * anchoring the rewrite to the clause's keywords rather than to the list itself. The list starts
 * right after the clause's first child, its leading keyword, and ends where the next
 * non-whitespace sibling of the clause begins. A newline is added on either side only when that
 * keyword shares a line with the list. Each helper finds the clause again from the list element,
 * so the only stored state is the clause class.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractSoqlClauseOnSeparateLinesQuickFix<C extends PsiElement, L extends PsiElement, I extends PsiElement>
        extends AbstractApexOnSeparateLinesQuickFix<L, I> {

    /**
     * Class used to find the clause that encloses the list; fixed at construction.
     */
    private final Class<C> soqlClauseType;

    protected AbstractSoqlClauseOnSeparateLinesQuickFix(@NotNull Class<C> soqlClauseType,
                                                        @NotNull Class<L> listType,
                                                        @NotNull Class<I> itemType,
                                                        @NotNull String itemName) {
        super(listType, itemType, itemName);
        this.soqlClauseType = soqlClauseType;
    }

    @Nullable
    protected final C getCurrentClause(@NotNull L listElement) {
        // Returns null when the list has no enclosing clause of this class; every caller below
        // checks for that.
        return IcPsiUtil.getParentOfType(listElement, soqlClauseType);
    }

    @Nullable
    @SuppressWarnings("ConstantConditions")
    protected PsiElement getCurrentClauseStartKeyword(@NotNull L listElement) {
        PsiElement currentClause = getCurrentClause(listElement);
        // The clause's first child is taken as its opening keyword.
        return (currentClause != null)
                ? currentClause.getFirstChild()
                : null;
    }

    @Nullable
    @SuppressWarnings("ConstantConditions")
    protected PsiElement getNextClauseStartKeyword(@NotNull L listElement) {
        PsiElement currentClause = getCurrentClause(listElement);
        // The next non-whitespace sibling after the clause is treated as the next clause's
        // keyword; it is null when the clause is the last child.
        return (currentClause != null)
                ? PsiTreeUtil.skipWhitespacesForward(currentClause)
                : null;
    }

    @Override
    protected int getListStartAnchorOffset(@NotNull L listElement) {
        PsiElement currentClauseStartKeyword = getCurrentClauseStartKeyword(listElement);
        // Using the keyword's end offset puts the rewritten list directly after it; with no clause
        // the base class decides.
        return (currentClauseStartKeyword != null)
                ? currentClauseStartKeyword.getTextRange().getEndOffset()
                : super.getListStartAnchorOffset(listElement);
    }

    @Override
    protected int getListEndAnchorOffset(@NotNull L listElement) {
        PsiElement nextClauseStartKeyword = getNextClauseStartKeyword(listElement);
        // When no clause follows, the end anchor is -1 and the base class decides what that means.
        return (nextClauseStartKeyword != null)
                ? nextClauseStartKeyword.getTextRange().getStartOffset()
                : -1;
    }

    @NotNull
    @Override
    protected String getNewListStart(@NotNull L listElement, @NotNull List<I> items) {
        return getNewListPadding(listElement, getCurrentClauseStartKeyword(listElement));
    }

    @NotNull
    @Override
    protected String getNewListEnd(@NotNull L listElement, @NotNull List<I> items) {
        return getNewListPadding(listElement, getNextClauseStartKeyword(listElement));
    }

    @NotNull
    private String getNewListPadding(@NotNull L listElement, @Nullable PsiElement clauseKeyword) {
        if (clauseKeyword != null) {
            Project project = listElement.getProject();
            PsiFile file = IcPsiUtil.getContainingFile(listElement);
            Document document = ((project != null) && (file != null))
                    ? PsiDocumentManager.getInstance(project).getDocument(file)
                    : null;
            if (document != null) {
                return (document.getLineNumber(clauseKeyword.getTextOffset()) == document.getLineNumber(listElement.getTextOffset()))
                        ? "\n"
                        : "";
            }
        }
        // Falls back to no padding when there is no keyword or the file has no document.
        return "";
    }
}
