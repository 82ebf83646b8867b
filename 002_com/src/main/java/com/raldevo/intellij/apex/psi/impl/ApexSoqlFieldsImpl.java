/*
 * PSI node for a SOQL FIELDS(...) clause: it holds the FIELDS keyword and an optional argument
 * node. Apex visitors reach visitSoqlFields through the accept pair. getSoqlFieldsArgument then
 * leads to the keyword getters of ApexSoqlFieldsArgumentImpl.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlFields;
import com.raldevo.intellij.apex.psi.ApexSoqlFieldsArgument;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFieldsImpl extends ASTWrapperPsiElement implements ApexSoqlFields {

  public ApexSoqlFieldsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFields(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlFieldsArgument getSoqlFieldsArgument() {
    // The result is null when no argument child exists, so callers must null-check it before
    // reading the ALL, CUSTOM or STANDARD tokens.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFieldsArgument.class);
  }

  @Override
  @NotNull
  public PsiElement getFields() {
    // The FIELDS keyword is declared non-null and goes through notNullChild, so its absence is
    // reported as an error.
    return notNullChild(findChildByType(ApexTypes.FIELDS));
  }

}
