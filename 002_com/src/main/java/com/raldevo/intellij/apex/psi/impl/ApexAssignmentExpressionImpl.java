/*
 * Assignment expression node that reuses ApexBinaryExpressionMixin, dispatches Apex visitors and
 * exposes its required operator and its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexAssignmentOperator;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexAssignmentExpressionImpl extends ApexBinaryExpressionMixin implements ApexAssignmentExpression {

  public ApexAssignmentExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAssignmentExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatch to visitAssignmentExpression for Apex visitors, otherwise the generic superclass
    // path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @NotNull
  public ApexAssignmentOperator getAssignmentOperator() {
    // Declared non-null; notNullChild flags a tree that lacks the operator instead of passing null
    // through silently.
    @NotNull ApexAssignmentOperator tmp = notNullChild(PsiTreeUtil.getChildOfType(this, ApexAssignmentOperator.class));
    return tmp;
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Direct ApexExpression children in tree order, left operand first; may hold fewer than two in
    // incomplete code.
    @NotNull List<ApexExpression> tmp = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return tmp;
  }

}
