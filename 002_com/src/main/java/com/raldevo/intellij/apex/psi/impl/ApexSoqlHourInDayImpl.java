/*
 * Wraps an HOUR_IN_DAY date-function node of the Apex SOQL tree, exposing the function keyword
 * token and the optional field expression it applies to. Visits go through accept, which calls
 * visitSoqlHourInDay for an ApexVisitor and the inherited handling otherwise. The not-null guards
 * feed indexes 0 to 2 into $$$reportNull$$$0, which builds the matching message and throws.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlHourInDay;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlHourInDayImpl extends ASTWrapperPsiElement implements ApexSoqlHourInDay {
    public ApexSoqlHourInDayImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        // A null visitor is reported as index 0 before this call, so the visit never runs with a
        // null receiver.
        visitor.visitSoqlHourInDay(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        // Non-Apex visitors such as generic tree walkers still see this node through super.accept
        // instead of being skipped.
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
        // Takes the first direct child implementing ApexSoqlExprLeftHandSide; null when the
        // function has no such child, so callers must check the result.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
    }

    @Override
    @NotNull
    public PsiElement getHourInDay() {
        // Matches the first direct child node whose element type is ApexTypes.HOUR_IN_DAY; a null
        // result triggers index 2.
        PsiElement element = (PsiElement)notNullChild(this.findChildByType(ApexTypes.HOUR_IN_DAY));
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

        // Sized to the format chosen above: two slots for class and method on index 2, three for
        // parameter, class and method otherwise.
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
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlHourInDayImpl";
                break;
            default:
                args[0] = "visitor";
        }

        switch (index) {
            case 2:
                args[1] = "getHourInDay";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlHourInDayImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        // Index 2 gives "@NotNull method
        // com/raldevo/intellij/psi/impl/ApexSoqlHourInDayImpl.getHourInDay must not
        // return null".
        String message = String.format(format, args);
        RuntimeException exception;
        // Index 2 breaks the return contract and becomes IllegalStateException; indexes 0 and 1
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
