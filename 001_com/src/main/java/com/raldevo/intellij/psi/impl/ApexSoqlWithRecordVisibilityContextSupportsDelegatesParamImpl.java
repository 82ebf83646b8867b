/*
 * PSI element for a supports-delegates parameter, made of a keyword token and an optional boolean
 * literal child. Apex visitors are dispatched to their specific callback, and others get the
 * default PsiElement handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBooleanLiteral;
import com.raldevo.intellij.psi.ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithRecordVisibilityContextSupportsDelegatesParamImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam {

    public ApexSoqlWithRecordVisibilityContextSupportsDelegatesParamImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoqlWithRecordVisibilityContextSupportsDelegatesParam(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Non-Apex visitors, such as generic platform visitors, skip the typed callback and use
        // the superclass behaviour.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexBooleanLiteral getBooleanLiteral() {
        // Returns the first direct ApexBooleanLiteral child, or null when none is present, so
        // callers must handle a missing value.
        return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
    }

    @Override
    @NotNull
    public PsiElement getSupportsdelegates() {
        // The keyword is treated as required: notNullChild fails instead of returning null.
        // Callers need not null-check it, but a tree lacking this token raises an error here.
        return notNullChild(findChildByType(ApexTypes.SUPPORTSDELEGATES));
    }

}
