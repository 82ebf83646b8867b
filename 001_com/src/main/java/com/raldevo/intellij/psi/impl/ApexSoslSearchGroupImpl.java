/*
 * PSI node for the search group of a SOSL query, such as ALL, EMAIL, NAME, PHONE or SIDEBAR. Each
 * getter returns the matching keyword token among the direct children, or null. The group kind is
 * found by testing which getter is non-null, and getFields returns the FIELDS token separately.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslSearchGroup;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslSearchGroupImpl extends ASTWrapperPsiElement implements ApexSoslSearchGroup {

    public ApexSoslSearchGroupImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // ApexVisitor instances get the group-specific callback, and other visitors use the base
        // class handling.
        if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoslSearchGroup(this);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiElement getAll() {
        return findChildByType(ApexTypes.ALL);
    }

    @Override
    @Nullable
    public PsiElement getEmail() {
        return findChildByType(ApexTypes.EMAIL);
    }

    @Override
    @Nullable
    public PsiElement getFields() {
        return findChildByType(ApexTypes.FIELDS);
    }

    @Override
    @Nullable
    public PsiElement getPhone() {
        return findChildByType(ApexTypes.PHONE);
    }

    @Override
    @Nullable
    public PsiElement getSidebar() {
        return findChildByType(ApexTypes.SIDEBAR);
    }

    @Override
    @Nullable
    public PsiElement getSoslName() {
        // The name group has its own token type rather than an identifier, so it is matched by
        // element type like the other keywords.
        return findChildByType(ApexTypes.SOSL_NAME);
    }
}
