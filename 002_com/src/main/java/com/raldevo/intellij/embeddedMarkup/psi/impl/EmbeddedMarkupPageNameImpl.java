/*
 * Tree node for a page name inside the page global variable. It dispatches visitors and exposes
 * its identifier, while the mixin it extends resolves the name to page files.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // An identifier child is expected in every page name node, and findNotNullChildByClass
        // does not hand back null for it.
        final EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
        return identifier;
    }
}
