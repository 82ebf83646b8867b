/*
 * PSI wrapper for a constructor's name node, with typed access to its class name identifier and
 * its list of plain name identifiers, plus visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexConstructorNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexConstructorNameIdentifierImpl extends ASTWrapperPsiElement implements ApexConstructorNameIdentifier {

    public ApexConstructorNameIdentifierImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorNameIdentifier(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexClassNameIdentifier getClassNameIdentifier() {
        // The class name identifier is a required direct child; notNullChild is applied to the
        // lookup result.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexClassNameIdentifier.class));
    }

    @Override
    @NotNull
    public List<ApexNameIdentifier> getNameIdentifierList() {
        // Only direct children are returned, in source order, and an empty list when there are
        // none; the constructor declaration takes the last of these as its name identifier.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNameIdentifier.class);
    }
}
