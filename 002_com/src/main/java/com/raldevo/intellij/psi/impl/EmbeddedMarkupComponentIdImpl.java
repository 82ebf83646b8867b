/*
 * Wraps a parsed component-id node, sends visitors to its callback and lists the identifiers that
 * make up the id.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupComponentIdImpl extends EmbeddedMarkupComponentIdMixin implements EmbeddedMarkupComponentId {

    public EmbeddedMarkupComponentIdImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitComponentId(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only markup visitors reach the component-id callback. Others fall through to the
        // superclass.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<EmbeddedMarkupIdentifier> getIdentifierList() {
        // Only direct identifier children are returned, in tree order. An id without any gives an
        // empty list, never null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupIdentifier.class);
    }
}
