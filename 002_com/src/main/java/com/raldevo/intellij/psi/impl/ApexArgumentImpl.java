/*
 * PSI element for a single call argument, built over a parser AST node. accept sends Apex visitors
 * to visitArgument and passes other visitors to ASTWrapperPsiElement, while getExpression returns
 * the argument's value expression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexArgumentImpl extends ASTWrapperPsiElement implements ApexArgument {
    public ApexArgumentImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArgument(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
        
    }

    @Override
    @NotNull
    public ApexExpression getExpression() {
        // Takes the first direct ApexExpression child; notNullChild covers the case where parsing
        // left no such child, as in incomplete code.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
    }
}
