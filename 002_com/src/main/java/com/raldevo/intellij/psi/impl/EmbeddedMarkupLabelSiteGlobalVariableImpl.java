/*
 * PSI node for a label site global variable. It exposes an optional label site label name child
 * and a required LABEL_SITE token, and takes its other behavior from
 * EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLabelSiteGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelSiteLabelName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLabelSiteGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupLabelSiteGlobalVariable {

    public EmbeddedMarkupLabelSiteGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitLabelSiteGlobalVariable(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Markup visitors are sent to visitLabelSiteGlobalVariable, and other visitors get the
        // superclass handling.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public EmbeddedMarkupLabelSiteLabelName getLabelSiteLabelName() {
        // Returns the first matching child, or null when the expression has no name after the
        // label site token.
        return findChildByClass(EmbeddedMarkupLabelSiteLabelName.class);
    }

    @NotNull
    public PsiElement getLabelSite() {
        // Fails instead of returning null when the LABEL_SITE token is absent.
        return findNotNullChildByType(EmbeddedMarkupTypes.LABEL_SITE);
    }
}
