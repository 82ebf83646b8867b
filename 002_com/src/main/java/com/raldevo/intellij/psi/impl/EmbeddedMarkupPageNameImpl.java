/*
 * PSI node for the page name inside a page global variable; it adds dispatch to visitPageName and
 * access to its identifier, while resolution to page files comes from the mixin it extends.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupPageNameImpl extends EmbeddedMarkupPageNameMixin implements EmbeddedMarkupPageName {

    public EmbeddedMarkupPageNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitPageName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-embedded-markup visitors fall back to the superclass handling.
        if (visitor instanceof EmbeddedMarkupVisitor) {
            accept((EmbeddedMarkupVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // @NotNull, so every page name node is expected to wrap exactly this identifier child.
        return this.findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }
}
