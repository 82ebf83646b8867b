/*
 * Wraps a HAVING clause node of the Apex SOQL tree and exposes its HAVING keyword token and an
 * optional condition expression. An ApexVisitor passed to either accept overload ends in
 * visitSoqlHavingClause, and other visitors get the superclass visit. Null visitors (indexes 0 and
 * 1) and a null keyword lookup (index 2) all end in $$$reportNull$$$0, which throws instead of
 * returning.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlHavingClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlHavingClauseImpl extends ASTWrapperPsiElement implements ApexSoqlHavingClause {
    public ApexSoqlHavingClauseImpl(ASTNode node) {
        super(node);
    }

    /**
     * Index 0 is reserved for a null visitor in this typed overload, distinguishing it from the
     * generic overload's index 1.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        visitor.visitSoqlHavingClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        // Dispatch depends on the runtime type, so an ApexVisitor held in a PsiElementVisitor
        // variable still reaches visitSoqlHavingClause.
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlExpr getSoqlExpr() {
        // Returns the first direct child implementing ApexSoqlExpr, or null if the clause has
        // none, for example while the text is still incomplete.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
    }

    @Override
    @NotNull
    public PsiElement getHaving() {
        // Finds the first direct child node of element type ApexTypes.HAVING and hands it through
        // notNullChild before the declared not-null check.
        PsiElement element = (PsiElement)notNullChild(this.findChildByType(ApexTypes.HAVING));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Builds and throws the exception for a @NotNull violation identified by index.
    private static void $$$reportNull$$$0(int index) {
        // The index picks every part of the message and the exception type; only index 2 concerns
        // a return value here.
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

        Object[] args = new Object[argCount];
        switch (index) {
            case 2:
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlHavingClauseImpl";
                break;
            default:
                args[0] = "visitor";
        }

        switch (index) {
            case 2:
                args[1] = "getHaving";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlHavingClauseImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        // Index 2 gives "@NotNull method
        // com/raldevo/intellij/psi/impl/ApexSoqlHavingClauseImpl.getHaving must not return null".
        String message = String.format(format, args);
        RuntimeException exception;
        // Return failures become IllegalStateException and null arguments become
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
