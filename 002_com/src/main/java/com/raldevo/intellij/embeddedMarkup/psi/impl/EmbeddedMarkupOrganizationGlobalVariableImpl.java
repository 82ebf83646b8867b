/*
 * Tree node for the organization global variable. It dispatches visitors to the language-specific
 * visit method and gives access to its two children: the required organization keyword token and
 * an optional field element, whose references the field mixin supplies.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupOrganizationField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupOrganizationGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupOrganizationGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupOrganizationGlobalVariable {

    public EmbeddedMarkupOrganizationGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitOrganizationGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitors fall through to the base implementation, so generic tree walkers still
        // visit this node.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupOrganizationField getOrganizationField() {
        // Returns null when the node has no field child, so callers must check before using it.
        return findChildByClass(EmbeddedMarkupOrganizationField.class);
    }

    @Override
    @NotNull
    public PsiElement getOrganization() {
        final PsiElement organization = findNotNullChildByType(EmbeddedMarkupTypes.ORGANIZATION);
        return organization;
    }
}
