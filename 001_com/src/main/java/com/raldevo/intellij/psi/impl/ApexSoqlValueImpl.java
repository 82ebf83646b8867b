/*
 * PSI node for a SOQL value. It exposes which form the value takes: a bind expression, a date
 * constant, or one literal token such as a string, number, date, datetime, boolean or null. Each
 * getter searches the node's direct children and returns the first match or null. Callers
 * therefore test the getters in turn to find out which kind of value is present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlDateConstant;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlValueImpl extends ASTWrapperPsiElement implements ApexSoqlValue {

    public ApexSoqlValueImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors built on ApexVisitor get the value-specific callback, while any other visitor
        // falls back to the generic element handling of the base class.
        if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlValue(this);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        // Composite children are found by PSI class, whereas the getters below match leaf tokens
        // by element type. A null here only means the value has another form.
        return findChildByClass(ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public ApexSoqlDateConstant getSoqlDateConstant() {
        return findChildByClass(ApexSoqlDateConstant.class);
    }

    @Override
    @Nullable
    public PsiElement getDateLiteral() {
        return findChildByType(ApexTypes.DATE_LITERAL);
    }

    @Override
    @Nullable
    public PsiElement getDateTimeLiteral() {
        return findChildByType(ApexTypes.DATE_TIME_LITERAL);
    }

    @Override
    @Nullable
    public PsiElement getFalse() {
        return findChildByType(ApexTypes.FALSE);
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

    @Override
    @Nullable
    public PsiElement getTrue() {
        return findChildByType(ApexTypes.TRUE);
    }
}
