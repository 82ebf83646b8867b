/*
 * Wraps a parsed cache-key node as a PSI element, sends visitors to its key callback and lists the
 * identifiers the key is made of.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCacheKey;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCacheKeyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCacheKey {

    public EmbeddedMarkupCacheKeyImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitCacheKey(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only markup visitors reach the typed callback. Others go through the default element
        // visit.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<EmbeddedMarkupIdentifier> getIdentifierList() {
        // Collects only direct identifier children, in tree order, so nested identifiers are left
        // out. A key with none yields an empty list, not null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupIdentifier.class);
    }
}
