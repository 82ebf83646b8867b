/*
 * PSI node for an invocation selector that holds a required argument list and dispatches Apex
 * visitors to visitInvocationSelector; other visitors get the inherited handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexInvocationSelectorImpl extends ASTWrapperPsiElement implements ApexInvocationSelector {

    public ApexInvocationSelectorImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInvocationSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexArguments getArguments() {
        // The arguments child is required: a missing ApexArguments child makes notNullChild fail
        // rather than return null, so callers never need a null check.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexArguments.class));
    }

}
