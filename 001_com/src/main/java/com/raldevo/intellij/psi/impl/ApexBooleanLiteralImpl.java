/*
 * PSI wrapper for a boolean literal. Visitors reach the Apex-specific callback, and the literal's
 * value is read from which keyword child, TRUE or FALSE, is present.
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

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitBooleanLiteral(this);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public PsiElement getFalse() {
    // Returns null unless a FALSE child exists, so a caller tells the value by which of the two
    // getters gives a non-null element.
    return findChildByType(ApexTypes.FALSE);
  }

  @Nullable
  @Override
  public PsiElement getTrue() {
    return findChildByType(ApexTypes.TRUE);
  }
}
