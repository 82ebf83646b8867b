/*
 * Wraps a GROUPING node of the Apex SOQL tree: the GROUPING keyword token plus an optional object
 * identifier beneath it. accept routes ApexVisitor instances to visitSoqlGrouping and leaves other
 * visitors to the inherited handling. getSobjectIdentifier may return null, while getGrouping is
 * declared not-null and reports index 2 through $$$reportNull$$$0 if its lookup yields null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSoqlGrouping;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlGroupingImpl extends ASTWrapperPsiElement implements ApexSoqlGrouping {
    public ApexSoqlGroupingImpl(ASTNode node) {
        super(node);
    }

    /**
     * Index 0 identifies this overload in the null-visitor message, as traced in the comment above
     * the format call.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        visitor.visitSoqlGrouping(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        // Only ApexVisitor declares visitSoqlGrouping, so the type test comes before the cast; a
        // plain PsiElementVisitor falls back to super.accept.
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSobjectIdentifier getSobjectIdentifier() {
        // Returns the first direct child implementing ApexSobjectIdentifier, or null when there is
        // none, which matches the @Nullable contract callers must handle.
        return PsiTreeUtil.getChildOfType(this, ApexSobjectIdentifier.class);
    }

    @Override
    @NotNull
    public PsiElement getGrouping() {
        // The keyword is found among direct child nodes by element type ApexTypes.GROUPING, and
        // the first match is returned.
        PsiElement element = (PsiElement)notNullChild(this.findChildByType(ApexTypes.GROUPING));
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

        // Two arguments for the return wording (class, method) and three for the parameter wording
        // (name, class, method); the count has to match the format picked above.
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
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupingImpl";
                break;
            default:
                args[0] = "visitor";
        }

        switch (index) {
            case 2:
                args[1] = "getGrouping";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupingImpl";
        }

        switch (index) {
            case 2:
                break;
            default:
                args[2] = "accept";
        }

        // Index 0 gives "Argument for @NotNull parameter 'visitor' of
        // com/raldevo/intellij/psi/impl/ApexSoqlGroupingImpl.accept must not be null".
        String message = String.format(format, args);
        RuntimeException exception;
        // Only index 2 is a return failure and becomes IllegalStateException; both visitor indexes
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
