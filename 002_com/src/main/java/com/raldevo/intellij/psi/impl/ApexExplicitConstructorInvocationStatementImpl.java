/*
 * Represents a statement that explicitly invokes a constructor through super or this, exposing the
 * invocation's argument selector and whichever keyword appears, with Apex visitors routed to their
 * own callback and others given the base class visit.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExplicitConstructorInvocationStatementImpl extends ApexExplicitConstructorInvocationStatementMixin implements ApexExplicitConstructorInvocationStatement {

  public ApexExplicitConstructorInvocationStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitExplicitConstructorInvocationStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor)visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexInvocationSelector getInvocationSelector() {
    // The selector is declared not-null and passed through notNullChild, unlike the two keyword
    // getters below.
    ApexInvocationSelector selector = notNullChild(PsiTreeUtil.getChildOfType(this, ApexInvocationSelector.class));
    return selector;
  }

  @Override
  @Nullable
  public PsiElement getSuper() {
    // Returns null when the keyword is absent, so callers can tell which form the statement takes
    // by checking this and getThis.
    return findChildByType(ApexTypes.SUPER);
  }

  @Override
  @Nullable
  public PsiElement getThis() {
    // Returns null when the statement does not use the this keyword.
    return findChildByType(ApexTypes.THIS);
  }
}
