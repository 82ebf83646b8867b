/*
 * Wraps a parsed boolean literal node. accept dispatches Apex-aware visitors to their
 * boolean-literal callback, and the two getters expose whichever keyword token the literal holds.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBooleanLiteral;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexBooleanLiteralImpl extends ASTWrapperPsiElement implements ApexBooleanLiteral {

  public ApexBooleanLiteralImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBooleanLiteral(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getFalse() {
    // Returns null when the literal holds the other keyword, so a caller can tell which value was
    // written by checking this getter against null.
    return findChildByType(ApexTypes.FALSE);
  }

  @Override
  @Nullable
  public PsiElement getTrue() {
    return findChildByType(ApexTypes.TRUE);
  }

}
