/*
 * Joins the items of a SOQL clause's list onto one line without brackets, placing them one space
 * after the first child of the enclosing clause. The clause class given to the constructor decides
 * which ancestor counts as that clause.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractSoqlClauseOnOneLineQuickFix<C extends PsiElement, L extends PsiElement, I extends PsiElement> extends AbstractApexOnOneLineQuickFix<L,I> {
    /**
     * Class of the clause searched for among the list's ancestors.
     */
    private final Class<C> soqlClauseType;

    protected AbstractSoqlClauseOnOneLineQuickFix(@NotNull Class<C> soqlClauseType, @NotNull Class<L> listType, @NotNull Class<I> itemType, @NotNull String itemName) {
        super(listType, itemType, itemName);
        this.soqlClauseType = soqlClauseType;
    }

    /**
     * Returns the nearest ancestor of the clause type, or null when the list is not inside such a
     * clause.
     */
    protected final @Nullable C getCurrentClause(@NotNull L listElement) {
        return IcPsiUtil.getParentOfType(listElement, soqlClauseType);
    }

    @Override
    protected @Nullable PsiElement getBeforeNewListElement(@NotNull L listElement) {
        final C currentClause = getCurrentClause(listElement);
        // With no enclosing clause there is no anchor element, so null is returned.
        return currentClause != null ? currentClause.getFirstChild() : null;
    }

    @Override
    protected @NotNull String getBeforeNewListPadding(@NotNull L listElement, @NotNull List<I> items) {
        return " ";
    }

    /**
     * Start and end are empty because the clause items stand bare after the clause's first child,
     * unlike the parenthesized fixes.
     */
    @Override
    protected @NotNull String getNewListStart(@NotNull L listElement, @NotNull List<I> items) {
        return "";
    }

    @Override
    protected @NotNull String getNewListEnd(@NotNull L listElement, @NotNull List<I> items) {
        return "";
    }
}
