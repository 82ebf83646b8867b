/*
 * PSI element for an Apex statement that explicitly invokes a constructor through this or super.
 * It routes visitors to the Apex callback and exposes the invocation selector plus the two
 * possible keyword tokens, which callers check to tell which form is written.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExplicitConstructorInvocationStatementImpl extends ApexExplicitConstructorInvocationStatementMixin
    implements ApexExplicitConstructorInvocationStatement {

  public ApexExplicitConstructorInvocationStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitExplicitConstructorInvocationStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexInvocationSelector getInvocationSelector() {
    ApexInvocationSelector child = (ApexInvocationSelector) PsiTreeUtil.getChildOfType(this, ApexInvocationSelector.class);
    // The getter is declared non-null, so the possibly null lookup is passed through notNullChild.
    return notNullChild(child);
  }

  @Override
  @Nullable
  public PsiElement getSuper() {
    // Returns null when no SUPER token is a direct child, for example when the call uses this.
    return findChildByType(ApexTypes.SUPER);
  }

  @Override
  @Nullable
  public PsiElement getThis() {
    // Returns null when no THIS token is a direct child; checking this together with getSuper
    // tells which constructor form was written.
    return findChildByType(ApexTypes.THIS);
  }

}
