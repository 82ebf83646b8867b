/*
 * Wraps a SOQL NOT IN expression-tail node and gives typed access to its SOQL_NOT and IN tokens
 * and to two operand forms: a bind expression and a parenthesized value set. Only the SOQL_NOT
 * token is required. Its getter throws through $$$reportNull$$$0 when the token is absent, while
 * the IN getter and both operand getters return null when nothing matches. The generic accept
 * sends Apex visitors to visitSoqlNotInExprRest and leaves others to the base class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlNotInExprRest;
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

public class ApexSoqlNotInExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlNotInExprRest {
    public ApexSoqlNotInExprRestImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlNotInExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        // Looks only at direct children and returns the first ApexSoqlBindExpr or null; callers
        // must handle null here and from getSoqlParenthesizedSetValue, since neither lookup is
        // required to succeed.
        return (ApexSoqlBindExpr)PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
        // Returns the first direct ApexSoqlParenthesizedSetValue child, or null when the node
        // holds none.
        return (ApexSoqlParenthesizedSetValue)PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
    }

    @Override
    @Nullable
    public PsiElement getIn() {
        // IN is looked up by token type without notNullChild, so a node lacking it gives null
        // instead of an exception.
        return this.findChildByType(ApexTypes.IN);
    }

    @Override
    @NotNull
    public PsiElement getSoqlNot() {
        // Unlike getIn, SOQL_NOT is mandatory: a missing token reaches index 2 and an
        // IllegalStateException.
        PsiElement element = (PsiElement)this.notNullChild(this.findChildByType(ApexTypes.SOQL_NOT));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        String pattern;
        // Index 2 selects the return-value message; indexes 0 and 1 come from the two accept
        // overloads and produce the same text.
        switch (index) {
            case 2:
                pattern = "@NotNull method %s.%s must not return null";
                break;
            default:
                pattern = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        Object[] args = new Object[3];
        switch (index) {
            case 2:
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlNotInExprRestImpl";
                break;
            default:
                args[0] = "visitor";
                break;
        }

        switch (index) {
            case 2:
                // This gives "@NotNull method
                // com/raldevo/intellij/psi/impl/ApexSoqlNotInExprRestImpl.getSoqlNot must
                // not return null".
                args[1] = "getSoqlNot";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlNotInExprRestImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        String message = String.format(pattern, args);
        RuntimeException exception;
        // The throw is unconditional, so a caller never continues after a failed check.
        switch (index) {
            case 2:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
        }

        throw exception;
    }
}
