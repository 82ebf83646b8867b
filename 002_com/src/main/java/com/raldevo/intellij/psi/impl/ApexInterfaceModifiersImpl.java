/*
 * PSI wrapper for an interface's modifier list that adds nothing beyond visitor routing.
 * ApexVisitor instances receive visitInterfaceModifiers, and every other visitor is handled by the
 * generic ASTWrapperPsiElement traversal.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexInterfaceModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceModifiersImpl extends ASTWrapperPsiElement implements ApexInterfaceModifiers {

  public ApexInterfaceModifiersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@org.jetbrains.annotations.NotNull ApexVisitor visitor) {
    visitor.visitInterfaceModifiers(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The type is checked at runtime because the platform passes visitors in through the generic
    // PsiElementVisitor type.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

}
