/*
 * PSI node for the body of a switch statement, whose content is exposed as its when clauses.
 * accept routes Apex visitors to visitSwitchBody and others to the generic visit.
 * getSwitchWhenList lists the when-clause nodes that are direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSwitchBody;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSwitchBodyImpl extends ASTWrapperPsiElement implements ApexSwitchBody {
    public ApexSwitchBodyImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSwitchBody(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    public
    @NotNull
    List<ApexSwitchWhen> getSwitchWhenList() {
        // The clauses come back in source order as direct children only. An empty body gives an
        // empty list, never null.
        List<ApexSwitchWhen> found = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSwitchWhen.class);
        return found;
    }
}
