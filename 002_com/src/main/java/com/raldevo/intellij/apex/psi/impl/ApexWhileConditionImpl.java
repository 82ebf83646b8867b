/*
 * PSI element for the condition part of a while loop, which sends visitors to the while-condition
 * callback and gives access to the condition expression.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.ApexWhileCondition;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWhileConditionImpl extends ASTWrapperPsiElement implements ApexWhileCondition {

    public ApexWhileConditionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitWhileCondition(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed visitWhileCondition callback, and any other visitor falls
        // back to the generic platform dispatch, so non-Apex visitors still reach this element.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Returns the first direct child that is an ApexExpression, or null when there is no such
        // child.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

}
