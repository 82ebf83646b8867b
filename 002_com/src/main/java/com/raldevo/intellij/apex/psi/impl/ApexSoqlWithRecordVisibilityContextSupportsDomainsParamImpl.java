/*
 * Gives typed access to a SOQL record visibility parameter node in the Apex PSI tree. The node has
 * a required SUPPORTSDOMAINS keyword token and an optional boolean literal child, and visitors
 * reach it by double dispatch through accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextSupportsDomainsParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithRecordVisibilityContextSupportsDomainsParamImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextSupportsDomainsParam {

  public ApexSoqlWithRecordVisibilityContextSupportsDomainsParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithRecordVisibilityContextSupportsDomainsParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex-aware visitors get the specific
    // visitSoqlWithRecordVisibilityContextSupportsDomainsParam callback, and any other visitor
    // falls back to the generic PSI element visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // Looks only at direct children and returns the first boolean literal, or null when the node
    // has none.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @Override
  @NotNull
  public PsiElement getSupportsdomains() {
    PsiElement temp = notNullChild(findChildByType(ApexTypes.SUPPORTSDOMAINS));
    return temp;
  }

}
