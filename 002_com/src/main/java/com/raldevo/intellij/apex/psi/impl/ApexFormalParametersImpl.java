/*
 * Concrete node for a parenthesised parameter list that sends ApexVisitor instances to
 * visitFormalParameters, lets other visitors take the generic path, and exposes its parameters in
 * source order.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFormalParametersImpl extends ApexFormalParametersMixin implements ApexFormalParameters {

  public ApexFormalParametersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFormalParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexFormalParameter> getFormalParameterList() {
    // Only direct children are returned, in source order, and the list is empty when there are
    // none; ApexFormalParameterMixin.delete uses indexes into this list as argument positions.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFormalParameter.class);
  }

}
