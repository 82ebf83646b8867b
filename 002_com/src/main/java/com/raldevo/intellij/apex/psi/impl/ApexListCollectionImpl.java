/*
 * PSI element for a List collection type node: the mixin supplies the List keyword accessor, and
 * this class adds visitor dispatch and the optional type parameters child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexListCollection;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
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

  /**
   * Same routing as the other elements in single-line form: Apex visitors get visitListCollection,
   * all others the base handling.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Null when no type parameters node is a direct child of this element; only the first such child
   * is returned.
   */
  @Override
  @Nullable
  public ApexTypeParameters getTypeParameters() {
    return PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
  }

}
