/*
 * Wraps a parsed class-body node as a PSI element and exposes its members grouped by kind. Each
 * getter filters only the node's direct children by PSI interface, so members come back in source
 * order, and members nested inside an inner class's own body are left out. The two accept
 * overloads send Apex visitors to visitClassBody.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStaticInitializer;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassBodyImpl extends ASTWrapperPsiElement implements ApexClassBody {

    /**
     * Built around an existing AST node, which holds the text and tree position; this object adds
     * typed access on top of it.
     */
    public ApexClassBodyImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitClassBody(this);
    }

    /**
     * Double dispatch: an ApexVisitor goes through the typed overload to visitClassBody, while any
     * other PsiElementVisitor gets the inherited generic handling, so platform tree walks still
     * see this element.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * Gives an empty list, not null, when the body declares no inner classes. For a body holding
     * two inner classes and one method, this yields the two classes in source order, and
     * getMethodDeclarationList yields just the method.
     */
    @NotNull
    @Override
    public List<ApexClassDeclaration> getClassDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexClassDeclaration.class);
    }

    @NotNull
    @Override
    public List<ApexConstructorDeclaration> getConstructorDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexConstructorDeclaration.class);
    }

    @NotNull
    @Override
    public List<ApexEnumDeclaration> getEnumDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumDeclaration.class);
    }

    @NotNull
    @Override
    public List<ApexFieldDeclaration> getFieldDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFieldDeclaration.class);
    }

    @NotNull
    @Override
    public List<ApexInterfaceDeclaration> getInterfaceDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInterfaceDeclaration.class);
    }

    @NotNull
    @Override
    public List<ApexMethodDeclaration> getMethodDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexMethodDeclaration.class);
    }

    @NotNull
    @Override
    public List<ApexPropertyDeclaration> getPropertyDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexPropertyDeclaration.class);
    }

    /**
     * Static initializer blocks are gathered the same way; a body with none gives an empty list.
     */
    @NotNull
    @Override
    public List<ApexStaticInitializer> getStaticInitializerList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStaticInitializer.class);
    }

}
