/*
 * Concrete PSI element for a base class clause: visitor dispatch lives here, while reference
 * building comes from ApexBaseClassMixin, which calls getDeclaredType.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexBaseClassImpl extends ApexBaseClassMixin implements ApexBaseClass {

  public ApexBaseClassImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBaseClass(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexDeclaredType getDeclaredType() {
    // Takes the first direct declared-type child; if none exists, notNullChild reports an error
    // instead of returning null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexDeclaredType.class));
  }

}
