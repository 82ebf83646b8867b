/*
 * PSI element wrapping the condition node of a do-while loop; it sends Apex visitors to their own
 * callback and exposes the condition's expression child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDoWhileCondition;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDoWhileConditionImpl extends ASTWrapperPsiElement implements ApexDoWhileCondition {
    public ApexDoWhileConditionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDoWhileCondition(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed callback, and any other visitor falls back to the base
        // class's generic visit.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexExpression getExpression() {
        // Looks only at direct children and returns the first ApexExpression, or null when none is
        // there.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

}
