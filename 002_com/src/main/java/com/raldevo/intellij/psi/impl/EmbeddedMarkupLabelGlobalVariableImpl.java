/*
 * PSI node for a label global variable expression. It exposes its optional namespace, name and
 * array index selector children and its required label token, and takes its other behavior from
 * EmbeddedMarkupGlobalVariableMixin. EmbeddedMarkupLabelNameMixin reads the namespace child from
 * this node when the name itself carries no namespace.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLabelGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupLabelGlobalVariable {

    public EmbeddedMarkupLabelGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitLabelGlobalVariable(this);
    }

    /**
     * Markup visitors are sent to visitLabelGlobalVariable, and any other visitor gets the
     * superclass handling.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
        // Returns the first child of this class, or null when the expression has no index
        // selector.
        return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
    }

    @Nullable
    public EmbeddedMarkupLabelName getLabelName() {
        return findChildByClass(EmbeddedMarkupLabelName.class);
    }

    @Nullable
    public EmbeddedMarkupLabelNamespace getLabelNamespace() {
        return findChildByClass(EmbeddedMarkupLabelNamespace.class);
    }

    @NotNull
    public PsiElement getLabel() {
        // Fails instead of returning null if no LABEL token child exists, so the parser must
        // always produce one under this node.
        return findNotNullChildByType(EmbeddedMarkupTypes.LABEL);
    }
}
