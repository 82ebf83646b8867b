/*
 * Wraps a parsed SOQL MAX aggregate call, exposing the MAX keyword and the field name it is
 * applied to. The field getter returns null when no field name appears as a direct child, while
 * the keyword getter is declared non-null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlMaxAggregate;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "ALL"})
public class ApexSoqlMaxAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlMaxAggregate {
    public ApexSoqlMaxAggregateImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlMaxAggregate(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors reach visitSoqlMaxAggregate; other visitors take the inherited generic
        // path.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSobjectFieldName getSobjectFieldName() {
        // For MAX(Amount) this returns the field-name element wrapping Amount, found as the first
        // direct child of that type.
        return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
    }

    @Override
    @NotNull
    public PsiElement getMax() {
        return notNullChild(findChildByType(ApexTypes.MAX));
    }

}
