/*
 * PSI element for a parse node made of a REQUIRED keyword token and an optional boolean literal.
 * It dispatches Apex visitors to a dedicated callback. The keyword is located by token type, and
 * the literal by PSI class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationRequiredParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableVariableAnnotationRequiredParamImpl extends ASTWrapperPsiElement implements ApexInvocableVariableAnnotationRequiredParam {

    public ApexInvocableVariableAnnotationRequiredParamImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInvocableVariableAnnotationRequiredParam(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall back to the default element dispatch, so generic walkers keep
        // working.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexBooleanLiteral getBooleanLiteral() {
        // Searches direct children by PSI class rather than token type, returning the first
        // ApexBooleanLiteral found, or null when the value is missing.
        return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
    }

    @Override
    @NotNull
    public PsiElement getRequired() {
        // Fails through notNullChild rather than returning null if the REQUIRED token is absent.
        return notNullChild(findChildByType(ApexTypes.REQUIRED));
    }

}
