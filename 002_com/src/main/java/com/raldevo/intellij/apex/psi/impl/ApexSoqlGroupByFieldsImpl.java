/*
 * Wraps a GROUP BY field-list node of the Apex SOQL syntax tree as a PSI element and exposes the
 * field expressions directly beneath it. Visitors come in through the two accept overloads: a
 * PsiElementVisitor that is an ApexVisitor is sent to visitSoqlGroupByFields, and any other
 * visitor gets the inherited element handling. A null visitor or a null child list is passed as an
 * index to $$$reportNull$$$0, which always throws with a message built for that index.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByFields;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlGroupByFieldsImpl extends ASTWrapperPsiElement implements ApexSoqlGroupByFields {
    public ApexSoqlGroupByFieldsImpl(ASTNode node) {
        super(node);
    }

    /**
     * Typed entry point for Apex visitors; index 0 marks a null visitor here, so the thrown
     * message names this accept parameter.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        visitor.visitSoqlGroupByFields(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        // The instanceof test sends Apex-aware visitors to their dedicated callback, while generic
        // platform visitors still get the standard element visit from the superclass.
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSoqlExprLeftHandSide> getSoqlExprLeftHandSideList() {
        // Collects only direct children that implement ApexSoqlExprLeftHandSide, in tree order;
        // with no such children the list comes back empty, so callers can iterate it without a
        // null check.
        List children = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlExprLeftHandSide.class);
        if (children == null) {
            $$$reportNull$$$0(2);
        }

        return children;
    }

    // Builds and throws the exception for a @NotNull violation identified by index.
    private static void $$$reportNull$$$0(int index) {
        // Indexes 0 and 1 are null visitors in the two accept overloads and take the parameter
        // wording; index 2 is a null result from the getter and takes the return wording.
        String format;
        switch (index) {
            case 2:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        // The array size must match the chosen format's placeholders: two for the return wording
        // (class, method) and three for the parameter wording (name, class, method); too few would
        // make String.format throw MissingFormatArgumentException.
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
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByFieldsImpl";
                break;
            default:
                args[0] = "visitor";
        }

        switch (index) {
            case 2:
                args[1] = "getSoqlExprLeftHandSideList";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByFieldsImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        // Index 2 gives "@NotNull method
        // com/raldevo/intellij/psi/impl/ApexSoqlGroupByFieldsImpl.getSoqlExprLeftHandSideList
        // must not return null".
        String message = String.format(format, args);
        // A bad argument is reported as IllegalArgumentException and a broken return contract as
        // IllegalStateException.
        RuntimeException exception;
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
