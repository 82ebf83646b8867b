/*
 * PSI element for a property accessor's code block, combining the mixin's declaration-owner
 * behavior with visitor dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyAccessorCodeBlockImpl extends ApexPropertyAccessorCodeBlockMixin implements ApexPropertyAccessorCodeBlock {

    public ApexPropertyAccessorCodeBlockImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPropertyAccessorCodeBlock(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors are routed to visitPropertyAccessorCodeBlock; any other visitor gets the
        // generic PSI dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }
}
