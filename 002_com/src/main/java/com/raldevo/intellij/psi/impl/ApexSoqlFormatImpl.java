/*
 * Represents a SOQL format expression as a PSI element over its syntax node. It gives access to an
 * optional left-hand-side expression child and to the required keyword token. Accept routes Apex
 * visitors to visitSoqlFormat and lets all other visitors use the generic element visit.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlFormat;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFormatImpl extends ASTWrapperPsiElement implements ApexSoqlFormat {

  public ApexSoqlFormatImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFormat(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Looks only at direct children and returns the first instance found, or null if none exists.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getFormat() {
    // Declared non-null; notNullChild flags a node with no keyword token as an error rather than
    // passing null on silently.
    return notNullChild(findChildByType(ApexTypes.FORMAT));
  }

}
