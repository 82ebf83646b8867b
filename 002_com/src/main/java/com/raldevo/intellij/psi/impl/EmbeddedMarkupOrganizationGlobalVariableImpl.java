/*
 * PSI node for an organization global variable: it sends visitors to
 * visitOrganizationGlobalVariable and exposes the ORGANIZATION keyword token and an optional field
 * child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupOrganizationField;
import com.raldevo.intellij.psi.EmbeddedMarkupOrganizationGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupOrganizationGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin
        implements EmbeddedMarkupOrganizationGlobalVariable {

    public EmbeddedMarkupOrganizationGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitOrganizationGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Embedded-markup visitors get the typed callback; any other visitor falls back to the
        // generic handling in the superclass, so plain platform visitors still walk this node.
        if (visitor instanceof EmbeddedMarkupVisitor) {
            accept((EmbeddedMarkupVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public EmbeddedMarkupOrganizationField getOrganizationField() {
        // Gives the first field child, or null when the expression has no field part, so callers
        // must check before resolving.
        return this.findChildByClass(EmbeddedMarkupOrganizationField.class);
    }

    @Override
    @NotNull
    public PsiElement getOrganization() {
        // Marked @NotNull: callers rely on every such node holding the ORGANIZATION token.
        return this.findNotNullChildByType(EmbeddedMarkupTypes.ORGANIZATION);
    }
}
