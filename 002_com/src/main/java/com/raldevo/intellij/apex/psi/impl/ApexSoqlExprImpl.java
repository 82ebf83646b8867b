/*
 * Abstract base PSI node for SOQL expressions, whose accept sends Apex visitors to visitSoqlExpr
 * and other visitors to the generic superclass visit. Because it is abstract, it only exists
 * through concrete subclasses that pass their AST node up.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSoqlExprImpl extends ASTWrapperPsiElement implements ApexSoqlExpr {

  public ApexSoqlExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

}
