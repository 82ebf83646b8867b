/*
 * PSI node for a SOQL subquery. It wraps exactly one required query child and exposes it through
 * getSoqlQuery, with the usual typed or generic visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubquery;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlSubqueryImpl extends ASTWrapperPsiElement implements ApexSoqlSubquery {

  public ApexSoqlSubqueryImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSubquery(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The typed visitSoqlSubquery call applies only to Apex visitors. Others are visited as plain
    // PSI elements.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSoqlQuery getSoqlQuery() {
    // The inner query is required. When no direct ApexSoqlQuery child exists, notNullChild rejects
    // the gap instead of returning null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlQuery.class));
  }

}
