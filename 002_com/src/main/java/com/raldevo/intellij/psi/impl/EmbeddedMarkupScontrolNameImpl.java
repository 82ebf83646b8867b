/*
 * PSI element for the name that follows an scontrol global variable. It always wraps exactly one
 * identifier child, and it gets its file references from EmbeddedMarkupScontrolNameMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupScontrolName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupScontrolNameImpl extends EmbeddedMarkupScontrolNameMixin implements EmbeddedMarkupScontrolName {

    public EmbeddedMarkupScontrolNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitScontrolName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Embedded-markup visitors get visitScontrolName; every other visitor type goes to the
        // superclass implementation.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // The grammar requires an identifier here, so the lookup does not return null.
        return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }

}
