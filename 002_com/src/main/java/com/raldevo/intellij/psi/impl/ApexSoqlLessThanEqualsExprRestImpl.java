/*
 * Wraps a SOQL less-than-or-equals expression-tail node whose one typed child is an ApexSoqlValue.
 * The generic accept hands Apex visitors to visitSoqlLessThanEqualsExprRest and other visitors to
 * the base class, and a null visitor makes $$$reportNull$$$0 throw IllegalArgumentException.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlLessThanEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlLessThanEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlLessThanEqualsExprRest {
    public ApexSoqlLessThanEqualsExprRestImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlLessThanEqualsExprRest(this);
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
    public ApexSoqlValue getSoqlValue() {
        // Scans direct children only and returns the first ApexSoqlValue, or null when it is
        // absent.
        return (ApexSoqlValue)PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        // This class has no return-value contract, so every index takes the default branch; index
        // 1, for example, yields "Argument for @NotNull parameter 'visitor' of
        // com/raldevo/intellij/psi/impl/ApexSoqlLessThanEqualsExprRestImpl.accept must not be
        // null".
        Object[] args = new Object[3];
        switch (index) {
            default:
                args[0] = "visitor";
                break;
        }

        args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlLessThanEqualsExprRestImpl";
        args[2] = "accept";

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        RuntimeException exception;
        switch (index) {
            default:
                exception = new IllegalArgumentException(message);
                break;
        }

        throw exception;
    }
}
