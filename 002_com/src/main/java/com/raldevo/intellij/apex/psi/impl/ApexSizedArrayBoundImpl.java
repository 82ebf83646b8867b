/*
 * Represents an array bound that carries a size expression, exposing that expression as a required
 * child and routing visitors to the Apex-specific visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSizedArrayBound;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSizedArrayBoundImpl extends ASTWrapperPsiElement implements ApexSizedArrayBound {
  public ApexSizedArrayBoundImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSizedArrayBound(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexExpression getExpression() {
    // Takes the first direct expression child; if the parser produced none, notNullChild fails
    // instead of returning null, so callers can use the result unchecked.
    ApexExpression expression = notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
    return expression;
  }
}
