/*
 * PSI wrapper for a while loop's condition, exposing the expression it holds and routing visits to
 * the Apex visitor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.ApexWhileCondition;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWhileConditionImpl extends ASTWrapperPsiElement implements ApexWhileCondition {

    public ApexWhileConditionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitWhileCondition(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A non-Apex visitor falls back to the generic PSI handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Returns the first direct ApexExpression child, or null when none is present.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

}
