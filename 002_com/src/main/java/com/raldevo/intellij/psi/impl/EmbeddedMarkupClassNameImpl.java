/*
 * Wraps a parsed class-name node, sends visitors to its class-name callback and exposes its
 * identifier. Resolution to declarations comes from the mixin it extends.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupClassNameImpl extends EmbeddedMarkupClassNameMixin implements EmbeddedMarkupClassName {

    public EmbeddedMarkupClassNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitClassName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Markup visitors get the class-name callback. Others are handled by the superclass.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // The identifier is required, so a node without one is treated as an error instead of
        // yielding null.
        return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }
}
