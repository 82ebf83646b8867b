/*
 * Wraps the parse-tree node holding an enum's modifiers and lets Apex visitors handle it through
 * their enum-modifiers callback, while any other visitor gets the default element visit.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexEnumModifiersImpl extends ASTWrapperPsiElement implements ApexEnumModifiers {

  public ApexEnumModifiersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumModifiers(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor) visitor);
    else
      super.accept(visitor);
  }

}
