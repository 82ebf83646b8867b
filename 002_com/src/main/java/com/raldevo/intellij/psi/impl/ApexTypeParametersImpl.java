/*
 * PSI node for a type-parameter list that wraps one AST node. Apex visitors are routed to
 * visitTypeParameters, and getTypeList returns the ApexType elements found directly beneath the
 * node.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTypeParametersImpl extends ASTWrapperPsiElement implements ApexTypeParameters {
    public ApexTypeParametersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTypeParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors get the superclass's default handling, so ordinary
        // PsiElementVisitor walks still work on this node.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<ApexType> getTypeList() {
        // Only direct children are scanned, in source order, so types nested deeper are skipped;
        // with no type children the list is empty, never null.
        List<ApexType> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexType.class);
        return childrenOfTypeAsList;
    }
}
