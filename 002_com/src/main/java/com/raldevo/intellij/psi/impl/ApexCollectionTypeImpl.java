/*
 * Exposes a collection type node whose child is a list, map or set collection. Each getter returns
 * that direct child or null, Apex visitors go to visitCollectionType, and other visitors fall back
 * to the superclass.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexSetCollection;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCollectionTypeImpl extends ApexCollectionTypeMixin implements ApexCollectionType {
  public ApexCollectionTypeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCollectionType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexListCollection getListCollection() {
    // Looks only among direct children. ApexCollectionTypeMixin checks these three getters in
    // list, map, set order to find the collection keyword and the type parameters.
    return PsiTreeUtil.getChildOfType(this, ApexListCollection.class);
  }

  @Override
  @Nullable
  public ApexMapCollection getMapCollection() {
    return PsiTreeUtil.getChildOfType(this, ApexMapCollection.class);
  }

  @Override
  @Nullable
  public ApexSetCollection getSetCollection() {
    return PsiTreeUtil.getChildOfType(this, ApexSetCollection.class);
  }
}
