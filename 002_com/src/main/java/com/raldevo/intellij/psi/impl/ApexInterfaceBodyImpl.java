/*
 * PSI element for the body of an interface declaration, giving typed access to the enum, nested
 * interface and method declarations written directly inside it. It dispatches Apex-specific
 * visitors to their interface-body callback, and lets any other visitor fall back to the standard
 * PSI handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceBodyImpl extends ASTWrapperPsiElement implements ApexInterfaceBody {

    public ApexInterfaceBodyImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInterfaceBody(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only visitors that are ApexVisitor instances reach visitInterfaceBody, while generic
        // PsiElementVisitor instances get the default ASTWrapperPsiElement behaviour.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexEnumDeclaration> getEnumDeclarationList() {
        // Only direct children are collected, so enums nested deeper, for example inside a nested
        // interface's own body, are not part of this list. The result is empty, not null, when
        // there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumDeclaration.class);
    }

    @Override
    @NotNull
    public List<ApexInterfaceDeclaration> getInterfaceDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInterfaceDeclaration.class);
    }

    @Override
    @NotNull
    public List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInterfaceMethodDeclaration.class);
    }
}
