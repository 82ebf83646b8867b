/*
 * Wraps a parsed SOQL geolocation node and exposes its bind-expression arguments and its keyword
 * token, with visitors sent to a typed callback when possible.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlGeolocationImpl extends ASTWrapperPsiElement implements ApexSoqlGeolocation {
  public ApexSoqlGeolocationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlGeolocation(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<ApexSoqlBindExpr> getSoqlBindExprList() {
    // Collects every direct child of the bind-expression type in source order, and returns an
    // empty list rather than null when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlBindExpr.class);
  }

  @NotNull
  public PsiElement getGeolocation() {
    // The keyword token is required: if the node lacks it, notNullChild throws instead of
    // returning null, so callers need no null check.
    return notNullChild(findChildByType(ApexTypes.GEOLOCATION));
  }

}
