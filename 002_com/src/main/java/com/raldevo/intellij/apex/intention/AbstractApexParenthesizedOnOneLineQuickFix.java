/*
 * Supplies the opening and closing parentheses that wrap a list once its items are joined onto one
 * line. The parent one-line fix does the joining, and subclasses give the list type, the item type
 * and the item name.
 */
package com.raldevo.intellij.apex.intention;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

abstract class AbstractApexParenthesizedOnOneLineQuickFix<L extends PsiElement, I extends PsiElement> extends AbstractApexOnOneLineQuickFix<L,I> {
    protected AbstractApexParenthesizedOnOneLineQuickFix(@NotNull Class<L> listType, @NotNull Class<I> itemType, @NotNull String itemName) {
        super(listType, itemType, itemName);
    }

    @Override
    protected @NotNull String getNewListStart(@NotNull L listElement, @NotNull List<I> items) {
        return "(";
    }

    @Override
    protected @NotNull String getNewListEnd(@NotNull L listElement, @NotNull List<I> items) {
        return ")";
    }
}
