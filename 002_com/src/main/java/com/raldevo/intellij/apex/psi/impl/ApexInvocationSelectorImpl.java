/*
 * PSI element wrapping an invocation's argument list. It routes Apex visitors to their own
 * callback and exposes its single required ApexArguments child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexInvocationSelectorImpl extends ASTWrapperPsiElement implements ApexInvocationSelector {

    public ApexInvocationSelectorImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInvocationSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Other visitor types go to the inherited generic dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexArguments getArguments() {
        // The argument list is a composite child found by class. notNullChild turns its absence
        // into a failure instead of a null result.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexArguments.class));
    }

}
