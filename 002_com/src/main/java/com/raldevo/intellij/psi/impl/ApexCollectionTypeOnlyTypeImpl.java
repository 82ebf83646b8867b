/*
 * Represents a type made only of a collection type. Apex visitors go to
 * visitCollectionTypeOnlyType, other visitors go to the superclass accept, and getCollectionType
 * returns the direct ApexCollectionType child through notNullChild.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexCollectionTypeOnlyType;
import com.raldevo.intellij.psi.ApexVisitor;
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
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexCollectionType getCollectionType() {
    // The lookup covers direct children only, and the method is declared @NotNull, so callers use
    // the result without a null check.
    ApexCollectionType type = (ApexCollectionType)notNullChild(PsiTreeUtil.getChildOfType(this, ApexCollectionType.class));
    return type;
  }
}
