/*
 * Represents a class's extends clause, pairing the EXTENDS token with the base class that may
 * follow it, and sends ApexVisitor instances to visitClassExtendsClause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexClassExtendsClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassExtendsClauseImpl extends ASTWrapperPsiElement implements ApexClassExtendsClause {

    public ApexClassExtendsClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitClassExtendsClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * Nullable, so a clause with no base class child still exists as an element; callers get null
     * and must not assume a supertype.
     */
    @Nullable
    @Override
    public ApexBaseClass getBaseClass() {
        return PsiTreeUtil.getChildOfType(this, ApexBaseClass.class);
    }

    /**
     * The EXTENDS token is treated as always present, so this goes through notNullChild instead of
     * returning null.
     */
    @NotNull
    @Override
    public PsiElement getExtends() {
        return notNullChild(findChildByType(ApexTypes.EXTENDS));
    }

}
