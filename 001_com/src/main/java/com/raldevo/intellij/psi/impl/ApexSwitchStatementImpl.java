/*
 * PSI node for a switch statement, built on the shared statement implementation. It offers the
 * switched expression, the switch body and the on keyword as nullable children, while the switch
 * keyword is required.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSwitchBody;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchStatementImpl extends ApexStatementImpl implements ApexSwitchStatement {

  public ApexSwitchStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitSwitchStatement, and any other visitor goes through the statement
    // base class handling.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSwitchStatement(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexExpression getExpression() {
    return findChildByClass(ApexExpression.class);
  }

  @Override
  @Nullable
  public ApexSwitchBody getSwitchBody() {
    return findChildByClass(ApexSwitchBody.class);
  }

  @Override
  @Nullable
  public PsiElement getOn() {
    // The on keyword, the expression and the body are nullable, so an incomplete statement still
    // yields a node.
    return findChildByType(ApexTypes.ON);
  }

  @Override
  @NotNull
  public PsiElement getSwitch() {
    // findNotNullChildByType throws instead of returning null when the switch token is missing, so
    // this getter never returns null.
    return findNotNullChildByType(ApexTypes.SWITCH);
  }

}
