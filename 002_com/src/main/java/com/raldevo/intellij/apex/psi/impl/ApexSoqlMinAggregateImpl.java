/*
 * Wraps a parsed SOQL MIN aggregate node as a PSI element and gives typed access to its MIN
 * keyword token and to the field it applies to. Visitors enter through the generic accept, which
 * sends Apex visitors to visitSoqlMinAggregate and leaves all others to the base class. Each child
 * lookup reads the wrapped node's current children on every call, so nothing is cached and results
 * follow edits to the tree. A null visitor or a missing MIN token ends in $$$reportNull$$$0, which
 * always throws.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlMinAggregate;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlMinAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlMinAggregate {
    public ApexSoqlMinAggregateImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }

        visitor.visitSoqlMinAggregate(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // The typed overload is chosen only for ApexVisitor instances; a plain PsiElementVisitor
        // goes to super.accept, so platform visitors still reach this element.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public ApexSobjectFieldName getSobjectFieldName() {
        // Returns the first direct child that is an ApexSobjectFieldName, or null when there is
        // none; deeper descendants are not searched.
        return (ApexSobjectFieldName)PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
    }

    @Override
    @NotNull
    public PsiElement getMin() {
        // The MIN token is required by the @NotNull contract: the lookup passes through
        // notNullChild, and if null still comes back, index 2 throws IllegalStateException instead
        // of returning null.
        PsiElement element = (PsiElement)this.notNullChild(this.findChildByType(ApexTypes.MIN));
        if (element == null) {
            $$$reportNull$$$0(2);
        }

        return element;
    }

    // Reports a violated @NotNull contract
    private static void $$$reportNull$$$0(int index) {
        String pattern;
        // Index 2 is the only return-value case; indexes 0 and 1 both mean a null visitor argument
        // and share every default branch.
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
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlMinAggregateImpl";
                break;
            default:
                args[0] = "visitor";
                break;
        }

        switch (index) {
            case 2:
                // This gives "@NotNull method
                // com/raldevo/intellij/psi/impl/ApexSoqlMinAggregateImpl.getMin must not
                // return null".
                args[1] = "getMin";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlMinAggregateImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        String message = String.format(pattern, args);
        RuntimeException exception;
        // A bad argument becomes IllegalArgumentException and a broken return contract becomes
        // IllegalStateException; the method never returns normally.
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
