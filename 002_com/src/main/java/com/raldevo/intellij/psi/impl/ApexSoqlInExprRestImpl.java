/*
 * Wraps the part of a SOQL condition that starts with the IN keyword, exposing that token and two
 * optional operand children: a bind expression and a parenthesized set of values. accept sends an
 * ApexVisitor to visitSoqlInExprRest and other visitors to the base class. The two operand getters
 * return null when absent, while getIn is declared not-null and reports index 2 through
 * $$$reportNull$$$0.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlInExprRest;
import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlInExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlInExprRest {
    public ApexSoqlInExprRestImpl(ASTNode node) {
        super(node);
    }

    /**
     * Index 0 covers a null visitor in this typed overload; the generic overload below uses index
     * 1 for the same case.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        visitor.visitSoqlInExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        // The runtime type test lets a visitor typed as PsiElementVisitor still reach
        // visitSoqlInExprRest when it is an ApexVisitor.
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        // First direct child implementing ApexSoqlBindExpr, or null; this getter and the set-value
        // getter are looked up independently, so a caller can test each one for null.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
        // First direct child implementing ApexSoqlParenthesizedSetValue, or null when there is
        // none.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
    }

    @Override
    @NotNull
    public PsiElement getIn() {
        // Finds the first direct child node of element type ApexTypes.IN, passing it through
        // notNullChild before the declared not-null check.
        PsiElement element = (PsiElement)notNullChild(this.findChildByType(ApexTypes.IN));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Builds and throws the exception for a @NotNull violation identified by index.
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch (index) {
            case 2:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        int argCount;
        switch (index) {
            case 2:
                argCount = 2;
                break;
            default:
                argCount = 3;
        }

        // The first slot is the class name for a return failure but the parameter name "visitor"
        // for an argument failure, which shifts class and method to the next two slots.
        Object[] args = new Object[argCount];
        switch (index) {
            case 2:
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlInExprRestImpl";
                break;
            default:
                args[0] = "visitor";
        }

        switch (index) {
            case 2:
                args[1] = "getIn";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlInExprRestImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        // Index 2 gives "@NotNull method
        // com/raldevo/intellij/psi/impl/ApexSoqlInExprRestImpl.getIn must not return
        // null".
        String message = String.format(format, args);
        RuntimeException exception;
        // Only index 2 is a return failure and becomes IllegalStateException; indexes 0 and 1
        // become IllegalArgumentException.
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
