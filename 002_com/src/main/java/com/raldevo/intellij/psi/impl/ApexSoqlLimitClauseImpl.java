/*
 * Wraps a SOQL LIMIT clause node and gives typed access to its LIMIT keyword and to two forms of
 * the limit value: an integer literal token and a bind expression. Only the LIMIT token is
 * required; its getter throws through $$$reportNull$$$0 when the token is missing. The other two
 * getters return null when their child is absent, so callers must check both. The generic accept
 * sends Apex visitors to visitSoqlLimitClause and other visitors to the base class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlLimitClauseImpl extends ASTWrapperPsiElement implements ApexSoqlLimitClause {
    public ApexSoqlLimitClauseImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlLimitClause(this);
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
        // Returns the first direct ApexSoqlBindExpr child, or null when the value is not a bind
        // expression.
        return (ApexSoqlBindExpr)PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public PsiElement getIntegerLiteral() {
        // Finds the first child of token type INTEGER_LITERAL without notNullChild, so absence
        // gives null and no exception.
        return this.findChildByType(ApexTypes.INTEGER_LITERAL);
    }

    @Override
    @NotNull
    public PsiElement getLimit() {
        // LIMIT is mandatory: if notNullChild lets null through, index 2 throws
        // IllegalStateException.
        PsiElement element = (PsiElement)this.notNullChild(this.findChildByType(ApexTypes.LIMIT));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        String pattern;
        // Only index 2 uses the return-value pattern; indexes 0 and 1 describe a null visitor
        // argument.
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
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlLimitClauseImpl";
                break;
            default:
                args[0] = "visitor";
                break;
        }

        switch (index) {
            case 2:
                // This gives "@NotNull method
                // com/raldevo/intellij/psi/impl/ApexSoqlLimitClauseImpl.getLimit must not
                // return null".
                args[1] = "getLimit";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlLimitClauseImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        String message = String.format(pattern, args);
        RuntimeException exception;
        // The chosen exception is always thrown, so $$$reportNull$$$0 never returns to its caller.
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
