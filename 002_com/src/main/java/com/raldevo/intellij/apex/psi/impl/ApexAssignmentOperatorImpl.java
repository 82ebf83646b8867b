/*
 * Wrapper for an assignment operator node that adds no accessors; it only routes ApexVisitor
 * instances to visitAssignmentOperator and other visitors to the generic superclass path.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAssignmentOperator;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexAssignmentOperatorImpl extends ASTWrapperPsiElement implements ApexAssignmentOperator {

  public ApexAssignmentOperatorImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Called directly or via the PsiElementVisitor overload below.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAssignmentOperator(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

}
