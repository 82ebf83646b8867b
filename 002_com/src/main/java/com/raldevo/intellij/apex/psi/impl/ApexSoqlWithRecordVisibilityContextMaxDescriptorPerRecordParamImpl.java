/*
 * Wraps the maximum-descriptors-per-record option of a record visibility context clause. It
 * exposes the required keyword token and the integer literal that may follow it.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam {

    public ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // ApexVisitor gets the typed callback; any other visitor falls back to the default
        // handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiElement getIntegerLiteral() {
        // May be null when the node holds no integer literal token as a direct child, so callers
        // should check before reading the number text.
        return findChildByType(ApexTypes.INTEGER_LITERAL);
    }

    @Override
    @NotNull
    public PsiElement getMaxdescriptorperrecord() {
        // The keyword is treated as always present; notNullChild enforces the non-null contract of
        // the interface.
        return notNullChild(findChildByType(ApexTypes.MAXDESCRIPTORPERRECORD));
    }

}
