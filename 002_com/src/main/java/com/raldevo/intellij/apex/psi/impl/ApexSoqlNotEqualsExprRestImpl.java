/*
 * Wraps a SOQL expression-tail node whose only typed child is an ApexSoqlValue. The generic accept
 * sends Apex visitors to visitSoqlNotEqualsExprRest and other visitors to the base class, and a
 * null visitor makes $$$reportNull$$$0 throw.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlNotEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlNotEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlNotEqualsExprRest {
    public ApexSoqlNotEqualsExprRestImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlNotEqualsExprRest(this);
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
        // Returns the first direct ApexSoqlValue child, or null when there is none; nothing is
        // cached, so each call reflects the current tree.
        return (ApexSoqlValue)PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        // Every index here means a null visitor, so all branches take the default: index 0 or 1
        // gives an IllegalArgumentException reading "Argument for @NotNull parameter 'visitor' of
        // com/raldevo/intellij/psi/impl/ApexSoqlNotEqualsExprRestImpl.accept must not be null".
        Object[] args = new Object[3];
        switch (index) {
            default:
                args[0] = "visitor";
                break;
        }

        args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlNotEqualsExprRestImpl";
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
