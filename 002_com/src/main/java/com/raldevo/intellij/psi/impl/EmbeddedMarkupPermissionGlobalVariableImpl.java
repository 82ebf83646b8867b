/*
 * PSI node for a permission global variable: it sends visitors to visitPermissionGlobalVariable
 * and exposes the PERMISSION keyword token and an optional permission name child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupPermissionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupPermissionName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupPermissionGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin
        implements EmbeddedMarkupPermissionGlobalVariable {

    public EmbeddedMarkupPermissionGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitPermissionGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Embedded-markup visitors get the typed callback; every other visitor is handed to the
        // superclass so generic tree walks still reach this node.
        if (visitor instanceof EmbeddedMarkupVisitor) {
            accept((EmbeddedMarkupVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public EmbeddedMarkupPermissionName getPermissionName() {
        // Gives the first permission name child, or null when none follows the keyword.
        return this.findChildByClass(EmbeddedMarkupPermissionName.class);
    }

    @Override
    @NotNull
    public PsiElement getPermission() {
        // Marked @NotNull: callers rely on every such node containing the PERMISSION token.
        return this.findNotNullChildByType(EmbeddedMarkupTypes.PERMISSION);
    }
}
