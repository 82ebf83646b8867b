/*
 * Wraps a GROUP BY ROLLUP clause node of the Apex SOQL tree and gives access to the grouped field
 * expressions and the ROLLUP keyword token. Visitors enter through accept, where an ApexVisitor is
 * dispatched to visitSoqlGroupByRollupClause and other visitors go to the base class. Each null
 * guard passes an index to $$$reportNull$$$0, which turns it into a formatted exception: 0 and 1
 * for the two accept parameters, 2 and 3 for the two getters.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByRollupClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlGroupByRollupClauseImpl extends ASTWrapperPsiElement implements ApexSoqlGroupByRollupClause {
    public ApexSoqlGroupByRollupClauseImpl(ASTNode node) {
        super(node);
    }

    /**
     * Called directly or through the generic overload; a null visitor is rejected before dispatch,
     * so the failure names accept instead of surfacing later inside the visit call.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(0);
        }
        visitor.visitSoqlGroupByRollupClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        if (visitor instanceof ApexVisitor)
            accept((ApexVisitor)visitor);
        else
            super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSoqlExprLeftHandSide> getSoqlExprLeftHandSideList() {
        // Only direct children count, so expressions nested under another child element are not
        // collected; an empty list means the clause has no such direct children.
        List children = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlExprLeftHandSide.class);
        if (children == null) {
            $$$reportNull$$$0(2);
        }

        return children;
    }

    @Override
    @NotNull
    public PsiElement getRollup() {
        // findChildByType looks up the first direct child node whose element type is
        // ApexTypes.ROLLUP; the result passes through notNullChild before the local null check
        // reports index 3.
        PsiElement element = (PsiElement)notNullChild(this.findChildByType(ApexTypes.ROLLUP));
        if (element == null) {
            $$$reportNull$$$0(3);
        }

        return element;
    }

    // Builds and throws the exception for a @NotNull violation identified by index.
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch (index) {
            case 2:
            case 3:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        int argCount;
        switch (index) {
            case 2:
            case 3:
                argCount = 2;
                break;
            default:
                argCount = 3;
        }

        Object[] args = new Object[argCount];
        switch (index) {
            case 2:
            case 3:
                args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByRollupClauseImpl";
                break;
            default:
                args[0] = "visitor";
        }

        // This is the only switch where 2 and 3 differ: they share the class name and the return
        // format but name different methods, getSoqlExprLeftHandSideList and getRollup.
        switch (index) {
            case 2:
                args[1] = "getSoqlExprLeftHandSideList";
                break;
            case 3:
                args[1] = "getRollup";
                break;
            default:
                args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByRollupClauseImpl";
        }

        switch (index) {
            case 2:
            case 3:
                break;
            default:
                args[2] = "accept";
        }

        // Index 3 gives "@NotNull method
        // com/raldevo/intellij/psi/impl/ApexSoqlGroupByRollupClauseImpl.getRollup must
        // not return null".
        String message = String.format(format, args);
        RuntimeException exception;
        // Both return indexes map to IllegalStateException, and 0 and 1 fall through to
        // IllegalArgumentException.
        switch (index) {
            case 2:
            case 3:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
        }

        throw exception;
    }
}
