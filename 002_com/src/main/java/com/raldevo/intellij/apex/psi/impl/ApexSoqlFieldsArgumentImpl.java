/*
 * PSI node for the argument inside SOQL FIELDS(...), exposing the ALL, CUSTOM and STANDARD keyword
 * tokens as nullable getters. The accept pair routes Apex visitors to visitSoqlFieldsArgument and
 * sends others to the superclass.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlFieldsArgument;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFieldsArgumentImpl extends ASTWrapperPsiElement implements ApexSoqlFieldsArgument {

  public ApexSoqlFieldsArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFieldsArgument(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getAll() {
    // findChildByType matches on the exact token type, so for FIELDS(ALL) this getter returns the
    // token, while getCustom and getStandard return null.
    return findChildByType(ApexTypes.ALL);
  }

  @Override
  @Nullable
  public PsiElement getCustom() {
    return findChildByType(ApexTypes.CUSTOM);
  }

  @Override
  @Nullable
  public PsiElement getStandard() {
    // All three keyword getters may return null, and nothing here enforces that exactly one is
    // present, so callers test each one.
    return findChildByType(ApexTypes.STANDARD);
  }

}
