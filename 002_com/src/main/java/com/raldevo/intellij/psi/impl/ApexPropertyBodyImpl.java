/*
 * PSI wrapper for a property body, exposing its optional read and write accessors as children and
 * routing Apex visitors to visitPropertyBody.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyBodyImpl extends ASTWrapperPsiElement implements ApexPropertyBody {

  public ApexPropertyBodyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPropertyBody(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitPropertyBody; other visitors fall back to generic dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexPropertyReadAccessor getPropertyReadAccessor() {
    // Returns the first direct child of the accessor type, or null. For example, a body declaring
    // only "set;" gives null here and a value from getPropertyWriteAccessor.
    return PsiTreeUtil.getChildOfType(this, ApexPropertyReadAccessor.class);
  }

  @Override
  @Nullable
  public ApexPropertyWriteAccessor getPropertyWriteAccessor() {
    return PsiTreeUtil.getChildOfType(this, ApexPropertyWriteAccessor.class);
  }
}
