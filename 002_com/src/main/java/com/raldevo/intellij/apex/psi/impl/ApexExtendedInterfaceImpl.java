/*
 * Builds the concrete element for one extended-interface entry. Reference building comes from
 * ApexExtendedInterfaceMixin, accept sends Apex visitors to visitExtendedInterface, and
 * getDeclaredType returns the type child that the mixin reads its references from.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexExtendedInterfaceImpl extends ApexExtendedInterfaceMixin implements ApexExtendedInterface {

  public ApexExtendedInterfaceImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitExtendedInterface(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors take the typed callback; others go to the inherited handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexDeclaredType getDeclaredType() {
    // The declared type is searched among direct children only, and the mixin relies on this
    // method to find the type whose references it copies.
    ApexDeclaredType declaredType = PsiTreeUtil.getChildOfType(this, ApexDeclaredType.class);
    return notNullChild(declaredType);
  }

}
