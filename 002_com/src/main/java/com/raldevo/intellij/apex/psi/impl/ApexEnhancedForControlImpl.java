/*
 * PSI element for the control part of an enhanced for loop. It pairs a required init child, which
 * holds the loop variable declaration, with an optional expression child. Lookups search only
 * direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexEnhancedForControl;
import com.raldevo.intellij.apex.psi.ApexEnhancedForInit;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnhancedForControlImpl extends ASTWrapperPsiElement implements ApexEnhancedForControl {
    public ApexEnhancedForControlImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnhancedForControl(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public ApexEnhancedForInit getEnhancedForInit() {
        // The init part is required, so the lookup goes through notNullChild and never reports an
        // absent init as null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexEnhancedForInit.class));
    }

    @Nullable
    public ApexExpression getExpression() {
        // The expression may be absent, so callers must handle null.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

}
