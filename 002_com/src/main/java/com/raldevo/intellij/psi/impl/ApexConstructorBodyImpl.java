/*
 * Constructor body node: it keeps all code-block behaviour from ApexCodeBlockImpl and changes only
 * visitor dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexConstructorBodyImpl extends ApexCodeBlockImpl implements ApexConstructorBody {
    public ApexConstructorBodyImpl(ASTNode node) {
        super(node);
    }

    /**
     * Overrides the inherited Apex dispatch, so Apex visitors see this node through
     * visitConstructorBody.
     */
    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorBody(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
