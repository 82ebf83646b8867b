/*
 * Defines the PSI element for a Map collection type reference. The MAP keyword lookup comes from
 * the mixin, and this class adds visitor dispatch and an optional type-parameters child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMapCollectionImpl extends ApexMapCollectionMixin implements ApexMapCollection {

  public ApexMapCollectionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitMapCollection(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors are passed to the mixin's base handling so generic tree walks still work.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public ApexTypeParameters getTypeParameters() {
    // Returns null when no type-parameters child is present, which the @Nullable contract allows.
    return (ApexTypeParameters)PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
  }

}
