/*
 * PSI node for the namespace part of a label expression. It dispatches visitors and exposes its
 * identifier. EmbeddedMarkupLabelNamespaceMixin adds a reference to a known namespace, and the
 * label name element reads this node's text when it resolves labels.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLabelNamespaceImpl extends EmbeddedMarkupLabelNamespaceMixin implements EmbeddedMarkupLabelNamespace {

    public EmbeddedMarkupLabelNamespaceImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitLabelNamespace(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-markup visitors fall back to the superclass accept.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // A missing identifier child fails here instead of yielding null.
        return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }
}
