/*
 * Wraps a SOQL less-than expression-tail node whose one typed child is an ApexSoqlValue. Apex
 * visitors are dispatched to visitSoqlLessThanExprRest, other visitors go to the base class, and a
 * null visitor ends in an IllegalArgumentException from $$$reportNull$$$0.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlLessThanExprRest;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlLessThanExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlLessThanExprRest {
    public ApexSoqlLessThanExprRestImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlLessThanExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        if (visitor instanceof ApexVisitor) {
            // The cast happens only after the instanceof test, so a non-Apex visitor never reaches
            // visitSoqlLessThanExprRest.
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public ApexSoqlValue getSoqlValue() {
        // Returns the first direct ApexSoqlValue child, or null; the lookup runs again on each
        // call.
        return (ApexSoqlValue)PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[3];
        switch (index) {
            default:
                args[0] = "visitor";
                break;
        }

        args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlLessThanExprRestImpl";
        args[2] = "accept";

        // Both indexes give the same text, for example "Argument for @NotNull parameter 'visitor'
        // of com/raldevo/intellij/psi/impl/ApexSoqlLessThanExprRestImpl.accept must not be null".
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
