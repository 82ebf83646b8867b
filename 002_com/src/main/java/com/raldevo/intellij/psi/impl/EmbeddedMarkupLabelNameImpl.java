/*
 * PSI node for a label name inside an embedded markup expression. It dispatches visitors and
 * exposes its identifier child, and EmbeddedMarkupLabelNameMixin resolves it to custom label tags.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLabelNameImpl extends EmbeddedMarkupLabelNameMixin implements EmbeddedMarkupLabelName {

    public EmbeddedMarkupLabelNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitLabelName(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-markup visitors fall back to the superclass accept.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // Absence of an identifier child fails here instead of yielding null.
        return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }
}
