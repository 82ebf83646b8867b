/*
 * PSI element for a selector in a markup expression. It always wraps one array-index selector
 * child, and visitors reach it through the double-dispatch accept pair.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupSelectorImpl extends ASTWrapperPsiElement implements EmbeddedMarkupSelector {

    public EmbeddedMarkupSelectorImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Embedded-markup visitors are sent to visitSelector; other visitors take the generic path
        // in the superclass.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
        // The selector is expected always to contain an array-index child, so this lookup does not
        // return null.
        return findNotNullChildByClass(EmbeddedMarkupArrayIndexSelector.class);
    }

}
