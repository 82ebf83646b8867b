/*
 * PSI element for a field's modifier list. Its only behaviour is routing an ApexVisitor to
 * visitFieldModifiers and any other visitor to the base element's handling; the field declaration
 * mixin reaches it through getModifiersElement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFieldModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexFieldModifiersImpl extends ASTWrapperPsiElement implements ApexFieldModifiers {

  public ApexFieldModifiersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFieldModifiers(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

}
