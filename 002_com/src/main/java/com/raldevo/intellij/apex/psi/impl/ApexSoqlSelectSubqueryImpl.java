/*
 * Wraps a SOQL select item that holds a nested subquery element and exposes it through a single
 * nullable getter. Apex visitors are routed to visitSoqlSelectSubquery.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectSubqueryImpl extends ASTWrapperPsiElement implements ApexSoqlSelectSubquery {

  public ApexSoqlSelectSubqueryImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectSubquery(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlSubquery getSoqlSubquery() {
    // The subquery is looked up as an optional child, so callers get null rather than an error
    // when the node has no subquery element directly beneath it.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlSubquery.class);
  }

}
