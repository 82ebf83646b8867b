/*
 * Wraps one category value node in a WITH DATA CATEGORY clause and exposes its identifier token
 * through a typed getter, with visitor dispatch like the other node wrappers.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlWithDataCategoryValueImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryValue {

    public ApexSoqlWithDataCategoryValueImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlWithDataCategoryValue(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // An ApexVisitor is sent to the value-specific callback; any other visitor gets the
        // inherited default handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getIdent() {
        // The identifier is a required direct child; notNullChild backs the non-null promise of
        // the interface.
        return notNullChild(findChildByType(ApexTypes.IDENT));
    }

}
