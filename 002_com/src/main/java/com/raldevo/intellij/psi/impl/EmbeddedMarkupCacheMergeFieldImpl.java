/*
 * Wraps a parsed cache merge-field node as a PSI element, sends visitors to its callback and
 * reports which of its token children are present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCacheMergeField;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCacheMergeFieldImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCacheMergeField {

    public EmbeddedMarkupCacheMergeFieldImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitCacheMergeField(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A markup visitor is routed to the merge-field callback. Every other visitor gets the
        // superclass behaviour.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiElement getCacheOrg() {
        // Both getters search direct children by token type and return null when that token is
        // absent, so callers must null-check each one to see which token was parsed.
        return findChildByType(EmbeddedMarkupTypes.CACHE_ORG);
    }

    @Override
    @Nullable
    public PsiElement getCacheSession() {
        return findChildByType(EmbeddedMarkupTypes.CACHE_SESSION);
    }
}
