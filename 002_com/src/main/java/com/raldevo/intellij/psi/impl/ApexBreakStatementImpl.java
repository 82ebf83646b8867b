/*
 * Wraps a parsed break statement node, routing Apex-aware visitors to their break callback and
 * exposing the break keyword token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBreakStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexBreakStatementImpl extends ApexStatementImpl implements ApexBreakStatement {

  public ApexBreakStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBreakStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getBreak() {
    // The result is declared non-null, so the token lookup is passed through notNullChild instead
    // of being returned directly.
    PsiElement v = notNullChild(findChildByType(ApexTypes.BREAK));
    return v;
  }

}
