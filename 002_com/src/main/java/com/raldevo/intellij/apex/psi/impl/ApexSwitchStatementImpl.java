/*
 * PSI element for a switch statement, built on the general statement implementation. Its getters
 * find direct children: the switched-on expression and the switch body by PSI class, and the on
 * and switch keyword tokens by element type. ApexSwitchEnumConstantMixin reads the expression from
 * here to learn which enum the when labels refer to.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSwitchBody;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchStatementImpl extends ApexStatementImpl implements ApexSwitchStatement {

    public ApexSwitchStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSwitchStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors go to the statement superclass's handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Only the first direct ApexExpression child is returned; expressions nested inside the
        // switch body are not direct children.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

    @Override
    @Nullable
    public ApexSwitchBody getSwitchBody() {
        return PsiTreeUtil.getChildOfType(this, ApexSwitchBody.class);
    }

    @Override
    @Nullable
    public PsiElement getOn() {
        return findChildByType(ApexTypes.ON);
    }

    @Override
    @NotNull
    public PsiElement getSwitch() {
        // The switch keyword is treated as required, so it is checked through notNullChild instead
        // of being returned as nullable.
        return notNullChild(findChildByType(ApexTypes.SWITCH));
    }

}
