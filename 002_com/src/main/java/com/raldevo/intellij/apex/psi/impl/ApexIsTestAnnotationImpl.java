/*
 * PSI node for an Apex isTest annotation. It wraps its AST node, routes visitors to the
 * Apex-specific callback, and exposes the ISTEST keyword token and an optional formal-parameter
 * list, both found among its direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIsTestAnnotationImpl extends ASTWrapperPsiElement implements ApexIsTestAnnotation {

    public ApexIsTestAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitIsTestAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: an ApexVisitor gets visitIsTestAnnotation, while any other visitor
        // falls back to the platform's generic handling in the inherited accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexIsTestAnnotationFormalParameters getIsTestAnnotationFormalParameters() {
        // Null when the annotation has no parameter list; only direct children are searched, and
        // the first match wins.
        return PsiTreeUtil.getChildOfType(this, ApexIsTestAnnotationFormalParameters.class);
    }

    @Override
    @NotNull
    public PsiElement getIstest() {
        return notNullChild(findChildByType(ApexTypes.ISTEST));
    }

}
