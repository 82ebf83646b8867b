/*
 * Tree node for a field name under the organization global variable. It routes visitors to the
 * language-specific visit method and exposes its identifier child, while reference resolution
 * comes from the mixin it extends.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupOrganizationField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupOrganizationFieldImpl extends EmbeddedMarkupOrganizationFieldMixin implements EmbeddedMarkupOrganizationField {

    public EmbeddedMarkupOrganizationFieldImpl(ASTNode node) {
        super(node);
    }

    /**
     * Language-specific visitor entry, reached from the generic accept below when the visitor is
     * an EmbeddedMarkupVisitor.
     */
    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitOrganizationField(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // The node is expected to hold an identifier, and findNotNullChildByClass treats its
        // absence as an error instead of returning null.
        final EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
        return identifier;
    }
}
