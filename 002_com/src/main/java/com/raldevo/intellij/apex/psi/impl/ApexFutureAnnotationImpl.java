/*
 * Represents a future annotation in the Apex PSI tree, wrapping its AST node and exposing the
 * keyword token and an optional parameter list. Visitors reach it by double dispatch: the generic
 * accept hands Apex visitors to the typed overload, which calls visitFutureAnnotation.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFutureAnnotation;
import com.raldevo.intellij.apex.psi.ApexFutureAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFutureAnnotationImpl extends ASTWrapperPsiElement implements ApexFutureAnnotation {
    public ApexFutureAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFutureAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the specific callback, and any other visitor falls back to the
        // platform's generic element handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);

    }

    @Nullable
    public ApexFutureAnnotationFormalParameters getFutureAnnotationFormalParameters() {
        // Searches direct children only and returns the first match, or null when no parameter
        // list was parsed.
        return PsiTreeUtil.getChildOfType(this, ApexFutureAnnotationFormalParameters.class);
    }

    @NotNull
    public PsiElement getFuture() {
        // Declared not-null, so the grammar must always place a FUTURE token under this node.
        PsiElement psiElement = notNullChild(findChildByType(ApexTypes.FUTURE));
        return psiElement;
    }
}
