/*
 * Wraps a parsed node for the part of a SOQL condition from INCLUDES onward, with the same shape
 * as the IN form: a keyword plus either a bind expression or a parenthesized set. Each operand
 * getter returns the first direct child of its type, or null, so a caller checks both to see which
 * form was written.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlIncludesExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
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
public class ApexSoqlIncludesExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlIncludesExprRest {
    public ApexSoqlIncludesExprRestImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlIncludesExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routes Apex visitors to visitSoqlIncludesExprRest and leaves others to the inherited
        // generic handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
    }

    @Override
    @NotNull
    public PsiElement getIncludes() {
        // Looks up the first direct child whose element type is INCLUDES; the non-null contract
        // assumes the parser put it there.
        return notNullChild(findChildByType(ApexTypes.INCLUDES));
    }

}
