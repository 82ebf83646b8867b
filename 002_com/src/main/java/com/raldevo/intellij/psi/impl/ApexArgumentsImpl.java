/*
 * PSI element for an argument list, built over a parser AST node. accept sends Apex visitors to
 * visitArguments and passes others to ASTWrapperPsiElement, while getArgumentList exposes each
 * ApexArgument it directly contains.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArgumentsImpl extends ASTWrapperPsiElement implements ApexArguments {
    public ApexArgumentsImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArguments(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
        
    }

    @Override
    @NotNull
    public List<ApexArgument> getArgumentList() {
        // Direct children only, in source order; an argument list with nothing inside gives an
        // empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArgument.class);
    }
}
