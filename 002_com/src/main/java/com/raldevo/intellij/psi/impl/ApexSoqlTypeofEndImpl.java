/*
 * Wraps the END marker that closes a SOQL TYPEOF clause, exposing its END token and routing Apex
 * visitors to the matching callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlTypeofEnd;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlTypeofEndImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofEnd {

  public ApexSoqlTypeofEndImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlTypeofEnd(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitSoqlTypeofEnd; other visitors fall back to the generic element
    // visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getEnd() {
    // The END token is required: notNullChild fails rather than returning null.
    return notNullChild(findChildByType(ApexTypes.END));
  }
}
