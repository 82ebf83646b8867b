/*
 * Array initializer node that gets folding from ApexArrayInitializerMixin, dispatches Apex
 * visitors and lists the initializers and expressions directly beneath it.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArrayInitializerImpl extends ApexArrayInitializerMixin implements ApexArrayInitializer {

  public ApexArrayInitializerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitArrayInitializer(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors reach the superclass accept, so generic tree walkers still see this node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<ApexArrayInitializer> getArrayInitializerList() {
    // Direct children only, in tree order, with an empty list rather than null when none exist;
    // deeper levels are reached by calling this on each result.
    @NotNull List<ApexArrayInitializer> tmp = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayInitializer.class);
    return tmp;
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    @NotNull List<ApexExpression> tmp = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return tmp;
  }

}
