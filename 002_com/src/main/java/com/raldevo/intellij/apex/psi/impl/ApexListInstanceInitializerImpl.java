/*
 * PSI element for a list instance initializer, exposing its nested array initializers and
 * expressions as separate lists; folding support comes from the mixin it extends, and Apex
 * visitors are routed to the dedicated visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexListInstanceInitializerImpl extends ApexListInstanceInitializerMixin implements ApexListInstanceInitializer {

  public ApexListInstanceInitializerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitListInstanceInitializer(this);
  }

  /**
   * Apex visitors are sent to visitListInstanceInitializer; any other visitor gets the base
   * handling.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Direct children only, in source order; the result is an empty list, not null, when none are
   * present.
   */
  @Override
  @NotNull
  public List<ApexArrayInitializer> getArrayInitializerList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayInitializer.class);
  }

  /**
   * Expressions nested inside an array initializer child are not included, because only direct
   * children of this node are collected.
   */
  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
