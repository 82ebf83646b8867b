/*
 * PSI wrapper for the body of an Apex interface, giving typed access to the members declared
 * directly inside it: nested enums, nested interfaces and method declarations. Each list getter
 * filters the node's immediate children by type, so members of nested types are not included and
 * an empty body yields empty lists.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceBody;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceBodyImpl extends ASTWrapperPsiElement implements ApexInterfaceBody {

    public ApexInterfaceBodyImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInterfaceBody(this);
    }

    /**
     * The platform calls this PsiElementVisitor overload, so the instanceof check is what routes
     * Apex visitors to visitInterfaceBody while every other visitor gets the default handling.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexEnumDeclaration> getEnumDeclarationList() {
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
