/*
 * Represents the callout parameter inside a future annotation's parameter list. It exposes the
 * CALLOUT keyword token and an optional boolean literal, and uses the usual double dispatch to
 * visitFutureAnnotationCalloutParam.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBooleanLiteral;
import com.raldevo.intellij.psi.ApexFutureAnnotationCalloutParam;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFutureAnnotationCalloutParamImpl extends ASTWrapperPsiElement implements ApexFutureAnnotationCalloutParam {
    public ApexFutureAnnotationCalloutParamImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFutureAnnotationCalloutParam(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed callback, while other visitors go through the superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexBooleanLiteral getBooleanLiteral() {
        // Returns the first direct boolean-literal child, or null when none was parsed, so callers
        // must handle a missing value.
        return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
    }

    @NotNull
    public PsiElement getCallout() {
        // Not-null by contract, so a CALLOUT token must always sit directly under this node.
        PsiElement psiElement = notNullChild(findChildByType(ApexTypes.CALLOUT));
        return psiElement;
    }
}
