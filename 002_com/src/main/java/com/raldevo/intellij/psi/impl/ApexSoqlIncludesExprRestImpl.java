/*
 * Wraps the part of a SOQL condition that starts with the INCLUDES keyword, exposing that token
 * together with an optional bind expression and an optional parenthesized set of values. An
 * ApexVisitor given to accept is dispatched to visitSoqlIncludesExprRest, and any other visitor is
 * handled by the superclass. Null visitors and a null keyword lookup are turned by
 * $$$reportNull$$$0 into IllegalArgumentException or IllegalStateException.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlIncludesExprRest;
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

public class ApexSoqlIncludesExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlIncludesExprRest {
    public ApexSoqlIncludesExprRestImpl(ASTNode node) {
        super(node);
    }

    /**
     * A null visitor is caught here as index 0 before the typed callback runs.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        visitor.visitSoqlIncludesExprRest(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        // Apex visitors get the dedicated callback; any other PsiElementVisitor gets the standard
        // element visit from super.accept.
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        // Returns the first direct child implementing ApexSoqlBindExpr, or null when none is
        // present.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
        // Returns the first direct child implementing ApexSoqlParenthesizedSetValue, or null; it
        // is looked up separately from the bind expression, so callers should test both.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
    }

    @Override
    @NotNull
    public PsiElement getIncludes() {
        // The keyword token is matched by element type ApexTypes.INCLUDES among direct child
        // nodes, and the first match wins; a null result triggers index 2.
        PsiElement element = (PsiElement)notNullChild(this.findChildByType(ApexTypes.INCLUDES));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Builds and throws the exception for a @NotNull violation identified by index.
    private static void $$$reportNull$$$0(int index) {
        // Indexes 0 and 1 describe a null visitor argument and index 2 a null return from
        // getIncludes; the wording and the argument count follow from this split.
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

        // For index 2 the array holds class and method; otherwise it holds "visitor", the class
        // and "accept", in the order the parameter format expects.
        Object[] args = new Object[argCount];
        switch (index) {
            case 2:
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlIncludesExprRestImpl";
                break;
            default:
                args[0] = "visitor";
        }

        switch (index) {
            case 2:
                args[1] = "getIncludes";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlIncludesExprRestImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        // Index 1 gives "Argument for @NotNull parameter 'visitor' of
        // com/raldevo/intellij/psi/impl/ApexSoqlIncludesExprRestImpl.accept must not be
        // null".
        String message = String.format(format, args);
        RuntimeException exception;
        // Index 2 breaks the return contract and becomes IllegalStateException; the visitor
        // indexes become IllegalArgumentException.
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
