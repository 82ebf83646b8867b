/*
 * Concrete PSI node for a list collection type. The LIST keyword accessor is inherited from the
 * mixin, while this class adds visitor dispatch and an optional type-parameters child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexListCollectionImpl extends ApexListCollectionMixin implements ApexListCollection {

  public ApexListCollectionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitListCollection(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors get the inherited generic handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexTypeParameters getTypeParameters() {
    // Returns null when no type parameters follow the keyword, such as in an incomplete
    // declaration.
    return PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
  }

}
