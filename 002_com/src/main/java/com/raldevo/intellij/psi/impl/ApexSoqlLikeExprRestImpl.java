/*
 * Wraps a SOQL LIKE expression-tail node and gives typed access to its LIKE keyword token and its
 * ApexSoqlValue child. The LIKE token is required, and a missing token makes $$$reportNull$$$0
 * throw IllegalStateException, while the value getter simply returns null when absent. The generic
 * accept sends Apex visitors to visitSoqlLikeExprRest and leaves others to the base class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlLikeExprRest;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlLikeExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlLikeExprRest {
    public ApexSoqlLikeExprRestImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlLikeExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        if (visitor instanceof ApexVisitor) {
            // Only ApexVisitor instances get the typed callback; any other visitor falls through
            // to super.accept.
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public ApexSoqlValue getSoqlValue() {
        // Returns the first direct ApexSoqlValue child, or null when the node holds none.
        return (ApexSoqlValue)PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
    }

    @Override
    @NotNull
    public PsiElement getLike() {
        // LIKE is mandatory: the lookup goes through notNullChild, and a null result still reaches
        // index 2 so the @NotNull return is never broken silently.
        PsiElement element = (PsiElement)this.notNullChild(this.findChildByType(ApexTypes.LIKE));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        String pattern;
        // Index 2 is the return-value case; indexes 0 and 1 are a null visitor in either accept
        // overload.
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
                // For the return case the message reads "@NotNull method
                // com/raldevo/intellij/psi/impl/ApexSoqlLikeExprRestImpl.getLike must not
                // return null".
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlLikeExprRestImpl";
                break;
            default:
                args[0] = "visitor";
                break;
        }

        switch (index) {
            case 2:
                args[1] = "getLike";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlLikeExprRestImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        String message = String.format(pattern, args);
        RuntimeException exception;
        // A return contract failure becomes IllegalStateException and a null argument becomes
        // IllegalArgumentException.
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
