/*
 * PSI element for a method's modifier list node, with no logic beyond visitor dispatch: Apex
 * visitors receive visitMethodModifiers, and any other visitor gets the generic element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexMethodModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexMethodModifiersImpl extends ASTWrapperPsiElement implements ApexMethodModifiers {
  public ApexMethodModifiersImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitMethodModifiers(this);
  }

  /**
   * A non-Apex visitor falls through to the inherited accept, so generic tree walkers still reach
   * this node.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }
}
