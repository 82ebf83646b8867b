/*
 * Abstract PSI base for SOQL expression nodes. Only concrete subclasses are created, and by
 * default Apex visitors reach visitSoqlExpr.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExpr;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSoqlExprImpl extends ASTWrapperPsiElement implements ApexSoqlExpr {

  public ApexSoqlExprImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A non-Apex visitor is sent to the inherited generic accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

}
