/*
 * Wraps a parsed node for the LIKE part of a SOQL condition, exposing the LIKE keyword and the
 * pattern value. The value getter may return null, while the keyword getter is declared non-null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlLikeExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "ALL"})
public class ApexSoqlLikeExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlLikeExprRest {
    public ApexSoqlLikeExprRestImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlLikeExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors reach visitSoqlLikeExprRest; other visitors use the inherited generic
        // handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlValue getSoqlValue() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

    @Override
    @NotNull
    public PsiElement getLike() {
        // Finds the first direct child of element type LIKE and passes it through notNullChild to
        // honour the non-null contract.
        return notNullChild(findChildByType(ApexTypes.LIKE));
    }

}
