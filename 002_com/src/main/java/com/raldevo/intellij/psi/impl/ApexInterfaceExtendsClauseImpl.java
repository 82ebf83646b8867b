/*
 * PSI element for an interface's extends clause: the extends keyword followed by the list of
 * interfaces being extended. ApexInterfaceDeclarationMixin reads this list to collect the extended
 * interfaces' type names when no stub is available.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceExtendsClauseImpl extends ASTWrapperPsiElement implements ApexInterfaceExtendsClause {

    public ApexInterfaceExtendsClauseImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInterfaceExtendsClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexImplementedInterfaces getImplementedInterfaces() {
        // Returns null when there is no parsed list after the keyword. Callers such as
        // getExtendedInterfaces in the mixin check for this.
        return PsiTreeUtil.getChildOfType(this, ApexImplementedInterfaces.class);
    }

    @Override
    @NotNull
    public PsiElement getExtends() {
        // The extends keyword is required whenever this clause exists, so its absence is treated
        // as an error rather than returned as null.
        return notNullChild(findChildByType(ApexTypes.EXTENDS));
    }
}
