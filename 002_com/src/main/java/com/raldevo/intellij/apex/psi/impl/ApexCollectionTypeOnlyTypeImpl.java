/*
 * PSI element for a type written only as a collection type. Apex visitors go to
 * visitCollectionTypeOnlyType and other visitors go to the base type implementation.
 * getCollectionType returns the first direct ApexCollectionType child through notNullChild.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexCollectionTypeOnlyType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexCollectionTypeOnlyTypeImpl extends ApexTypeImpl implements ApexCollectionTypeOnlyType {
    public ApexCollectionTypeOnlyTypeImpl(ASTNode node) {
        super(node);
    }


    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitCollectionTypeOnlyType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only Apex-aware visitors get the specific callback.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexCollectionType getCollectionType() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexCollectionType.class));
    }
}
