/*
 * Represents a Set collection type with its optional type parameters; the required set keyword
 * getter comes from ApexSetCollectionMixin, and visitor dispatch follows the same pattern as the
 * other Apex PSI classes.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSetCollection;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSetCollectionImpl extends ApexSetCollectionMixin implements ApexSetCollection {
  public ApexSetCollectionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSetCollection(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexTypeParameters getTypeParameters() {
    // Null when the set is written without type parameters; otherwise the first direct child of
    // that type.
    return PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
  }
}
