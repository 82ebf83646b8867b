/*
 * PSI element for one when clause of a switch body. Each getter reports one form that a clause's
 * labels can take: enum constant labels, literal labels, a single typed sObject variable, or an
 * else token for the default branch. The code block holds the clause body. Lists are empty and
 * single-child getters return null when the clause uses a different form.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexSwitchLiteral;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchWhenImpl extends ApexSwitchWhenMixin implements ApexSwitchWhen {

    public ApexSwitchWhenImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSwitchWhen(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors go to the mixin's handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexCodeBlock getCodeBlock() {
        return PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class);
    }

    @Override
    @NotNull
    public List<ApexSwitchEnumConstant> getSwitchEnumConstantList() {
        // Direct children only, in source order; for `when A, B` the list holds two entries.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSwitchEnumConstant.class);
    }

    @Override
    @NotNull
    public List<ApexSwitchLiteral> getSwitchLiteralList() {
        // Literal labels are collected the same way, so `when 1, 2` gives two entries and an
        // enum-label clause gives none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSwitchLiteral.class);
    }

    @Override
    @Nullable
    public ApexSwitchSobjectDeclaration getSwitchSobjectDeclaration() {
        // Set only for a typed-variable clause; ApexSwitchSobjectDeclarationMixin deletes this
        // whole clause when that variable is deleted.
        return PsiTreeUtil.getChildOfType(this, ApexSwitchSobjectDeclaration.class);
    }

    @Override
    @Nullable
    public PsiElement getElse() {
        // A non-null result marks the `when else` default branch.
        return findChildByType(ApexTypes.ELSE);
    }

    @Override
    @NotNull
    public PsiElement getWhen() {
        // The when keyword is treated as required, so it is checked through notNullChild.
        return notNullChild(findChildByType(ApexTypes.WHEN));
    }

}
