/*
 * Tree node for the permission global variable, made of a required permission keyword token and an
 * optional permission name child. Visitors of this language are sent to
 * visitPermissionGlobalVariable, and any other visitor gets the base accept behavior.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPermissionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPermissionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupPermissionName getPermissionName() {
        // This is null when no permission name child exists, so callers must check before
        // resolving it.
        return findChildByClass(EmbeddedMarkupPermissionName.class);
    }

    @Override
    @NotNull
    public PsiElement getPermission() {
        // The permission token is required, so a missing one is reported as an error instead of
        // returning null.
        final PsiElement permission = findNotNullChildByType(EmbeddedMarkupTypes.PERMISSION);
        return permission;
    }
}
