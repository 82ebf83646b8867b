/*
 * PSI wrapper for a literal value in a switch when clause, which may hold a floating-point,
 * integer, null or string token. Each getter looks for a direct child node of its own token type
 * and returns null when the literal is of another kind; accept routes Apex visitors to
 * visitSwitchLiteral.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSwitchLiteral;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchLiteralImpl extends ASTWrapperPsiElement implements ApexSwitchLiteral {

    public ApexSwitchLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSwitchLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors fall back to the generic handling of
        // ASTWrapperPsiElement.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiElement getFloatingPointLiteral() {
        return findChildByType(ApexTypes.FLOATING_POINT_LITERAL);
    }

    @Override
    @Nullable
    public PsiElement getIntegerLiteral() {
        return findChildByType(ApexTypes.INTEGER_LITERAL);
    }

    @Override
    @Nullable
    public PsiElement getNull() {
        return findChildByType(ApexTypes.NULL);
    }

    @Override
    @Nullable
    public PsiElement getStringLiteral() {
        return findChildByType(ApexTypes.STRING_LITERAL);
    }

}
