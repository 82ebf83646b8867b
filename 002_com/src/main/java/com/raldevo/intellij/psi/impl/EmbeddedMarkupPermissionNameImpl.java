/*
 * PSI node for a permission name: it routes embedded-markup visitors to visitPermissionName and
 * gives access to the identifier it wraps.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupPermissionName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupPermissionNameImpl extends EmbeddedMarkupPermissionNameMixin implements EmbeddedMarkupPermissionName {

    public EmbeddedMarkupPermissionNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitPermissionName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors of any other kind fall back to the superclass handling, so plain platform
        // visitors still walk this node.
        if (visitor instanceof EmbeddedMarkupVisitor) {
            accept((EmbeddedMarkupVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // @NotNull, so every permission name node is expected to wrap an identifier child.
        return this.findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }
}
