/*
 * PSI element for the list of interfaces that a type declaration implements. Reference building
 * comes from ApexImplementedInterfacesMixin, which reads the types through getDeclaredTypeList.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexImplementedInterfacesImpl extends ApexImplementedInterfacesMixin implements ApexImplementedInterfaces {

  public ApexImplementedInterfacesImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitImplementedInterfaces(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexDeclaredType> getDeclaredTypeList() {
    // Returns the direct ApexDeclaredType children in source order, or an empty list when there
    // are none; the mixin turns each entry into references.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeclaredType.class);
  }

}
