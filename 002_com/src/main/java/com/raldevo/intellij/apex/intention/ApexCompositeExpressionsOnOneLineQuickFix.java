/*
 * Quick fix that joins the operands of a composite Apex expression onto one line through the
 * generic one-line base class. The operator text of the expression is the delimiter between
 * operands, and the list start and end are empty, so no brackets are added around the joined
 * operands.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexCompositeExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCompositeExpressionsOnOneLineQuickFix extends AbstractApexOnOneLineQuickFix<ApexCompositeExpression, ApexExpression> {

    public ApexCompositeExpressionsOnOneLineQuickFix() {
        // Both the container and the items are expression types, so the operands need no filtering
        // here.
        super(ApexCompositeExpression.class, ApexExpression.class, "expression");
    }

    @Override
    @Nullable
    protected String getItemDelimiter(@NotNull ApexCompositeExpression compositeExpression) {
        if(compositeExpression == null) $$$reportNull$$$0(0);
        // The operator text comes from ApexExpressionUtil; null is allowed by the @Nullable
        // contract of this hook.
        return ApexExpressionUtil.getOperatorText(compositeExpression);
    }

    @Override
    @NotNull
    protected String getNewListStart(@NotNull ApexCompositeExpression compositeExpression, @NotNull List<ApexExpression> expressions) {
        if(compositeExpression == null) $$$reportNull$$$0(1);
        if(expressions == null) $$$reportNull$$$0(2);
        // Empty start and end text leave the joined operands unwrapped.
        return "";
    }

    @Override
    @NotNull
    protected String getNewListEnd(@NotNull ApexCompositeExpression compositeExpression, @NotNull List<ApexExpression> expressions) {
        if(compositeExpression == null) $$$reportNull$$$0(3);
        if(expressions == null) $$$reportNull$$$0(4);
        return "";
    }

    /**
     * Every guard here checks an argument, so each index ends in IllegalArgumentException. For
     * example, index 0 names 'compositeExpression' in getItemDelimiter, and index 4 names
     * 'expressions' in getNewListEnd.
     */
    private static void $$$reportNull$$$0(int i) {
        String s;
        switch(i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        Object[] args;
        // Both branches allocate three slots, because every message here has a parameter name, a
        // class and a method.
        switch(i) {
            case 0:
            default:
                args = new Object[3];
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                args = new Object[3];
        }

        switch(i) {
            case 0:
            case 1:
            case 3:
            default:
                args[0] = "compositeExpression";
                break;
            case 2:
            case 4:
                args[0] = "expressions";
        }

        args[1] = "com/raldevo/intellij/apex/intention/ApexCompositeExpressionsOnOneLineQuickFix";
        switch(i) {
            case 0:
            default:
                args[2] = "getItemDelimiter";
                break;
            case 1:
            case 2:
                args[2] = "getNewListStart";
                break;
            case 3:
            case 4:
                args[2] = "getNewListEnd";
        }

        s = String.format(s, args);
        throw new IllegalArgumentException(s);
    }
}
