/*
 * Wraps the AST node that holds a method's modifiers and sends visitors to the method-modifiers
 * callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexMethodModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexMethodModifiersImpl extends ASTWrapperPsiElement implements ApexMethodModifiers {

  public ApexMethodModifiersImpl(ASTNode node) {
    super(node);
  }

  /**
   * Entry point for Apex-aware visitors.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitMethodModifiers(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors are routed to visitMethodModifiers, while any other visitor gets the inherited
    // generic handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

}
