/*
 * Constructor-body PSI element that reuses the code-block behaviour of ApexCodeBlockImpl and adds
 * only visitor dispatch. The class is abstract, so only concrete subclasses are created.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexConstructorBody;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class ApexConstructorBodyImpl extends ApexCodeBlockImpl implements ApexConstructorBody {
    public ApexConstructorBodyImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorBody(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall through to the code-block accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }
}
