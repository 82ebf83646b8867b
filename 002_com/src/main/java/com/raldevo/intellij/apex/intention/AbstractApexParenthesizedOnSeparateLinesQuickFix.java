/*
 * Wraps a list that has been split one item per line in parentheses. The opening parenthesis ends
 * its own line and the closing one starts a fresh line, while the parent fix does the splitting.
 */
package com.raldevo.intellij.apex.intention;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

abstract class AbstractApexParenthesizedOnSeparateLinesQuickFix<L extends PsiElement, I extends PsiElement> extends AbstractApexOnSeparateLinesQuickFix<L,I> {
    protected AbstractApexParenthesizedOnSeparateLinesQuickFix(@NotNull Class<L> listType, @NotNull Class<I> itemType, @NotNull String itemName) {
        super(listType, itemType, itemName);
    }

    @Override
    protected @NotNull String getNewListStart(@NotNull L listElement, @NotNull List<I> items) {
        return "(\n";
    }

    @Override
    protected @NotNull String getNewListEnd(@NotNull L listElement, @NotNull List<I> items) {
        return "\n)";
    }
}
