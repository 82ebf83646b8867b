/*
 * PSI node for a literal used as a switch when value. Each getter finds the first direct child
 * token of one literal kind and returns null if that kind is not present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSwitchLiteral;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchLiteralImpl extends ASTWrapperPsiElement implements ApexSwitchLiteral {

  public ApexSwitchLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitSwitchLiteral, and any other visitor falls back to the default
    // element handling.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSwitchLiteral(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getFloatingPointLiteral() {
    // Each literal getter looks up a leaf token by element type, so a literal of another kind
    // leaves this one null, and callers learn which kind is present by testing each getter.
    return findChildByType(ApexTypes.FLOATING_POINT_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    return findChildByType(ApexTypes.INTEGER_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getNull() {
    return findChildByType(ApexTypes.NULL);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
