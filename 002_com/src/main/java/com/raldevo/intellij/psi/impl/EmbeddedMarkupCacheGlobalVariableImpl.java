/*
 * Wraps a parsed cache global-variable node as a PSI element, sends visitors to its own callback
 * and gives typed access to its children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCacheGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupCacheKey;
import com.raldevo.intellij.psi.EmbeddedMarkupCacheMergeField;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCacheGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements
        EmbeddedMarkupCacheGlobalVariable {

    public EmbeddedMarkupCacheGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitCacheGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Markup visitors get the typed callback. Any other visitor falls back to the superclass
        // handling.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupCacheKey getCacheKey() {
        // Returns the first direct child of the key type, or null when the parser produced none.
        // The merge field below is looked up the same way.
        return findChildByClass(EmbeddedMarkupCacheKey.class);
    }

    @Override
    @Nullable
    public EmbeddedMarkupCacheMergeField getCacheMergeField() {
        return findChildByClass(EmbeddedMarkupCacheMergeField.class);
    }

    @Override
    @NotNull
    public PsiElement getCache() {
        // The cache token is required, so a tree without it is treated as an error rather than
        // returned as null.
        return findNotNullChildByType(EmbeddedMarkupTypes.CACHE);
    }
}
