/*
 * PSI element backing one parsed node that holds a LABEL keyword token and, optionally, a string
 * literal. Apex-specific visitors are routed to their own callback, and each child is located by
 * its token type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationLabelParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableVariableAnnotationLabelParamImpl extends ASTWrapperPsiElement implements ApexInvocableVariableAnnotationLabelParam {

    public ApexInvocableVariableAnnotationLabelParamImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInvocableVariableAnnotationLabelParam(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed callback, while any other visitor falls back to the generic
        // dispatch of ASTWrapperPsiElement, so platform tree walkers still reach this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getLabel() {
        // notNullChild fails instead of returning null when the LABEL token is absent, so the
        // NotNull contract only holds on a tree the parser built with that token.
        return notNullChild(findChildByType(ApexTypes.LABEL));
    }

    @Override
    @Nullable
    public PsiElement getStringLiteral() {
        // Returns null when no string literal follows the label.
        return findChildByType(ApexTypes.STRING_LITERAL);
    }

}
