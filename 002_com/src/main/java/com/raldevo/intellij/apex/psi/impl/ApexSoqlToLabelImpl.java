/*
 * Wraps a parsed SOQL toLabel node so callers can reach its TOLABEL keyword token and its fields
 * child, and routes Apex visitors to their toLabel callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlToLabel;
import com.raldevo.intellij.apex.psi.ApexSoqlToLabelFields;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlToLabelImpl extends ASTWrapperPsiElement implements ApexSoqlToLabel {

  public ApexSoqlToLabelImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlToLabel(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: an ApexVisitor gets the node-specific callback, while any other visitor
    // falls back to the generic element visit in the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlToLabelFields getSoqlToLabelFields() {
    // Looks only at direct children and returns the first match, or null when no fields child was
    // parsed.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlToLabelFields.class);
  }

  @Override
  @NotNull
  public PsiElement getTolabel() {
    // The TOLABEL token is required: notNullChild fails rather than returning null if it is
    // missing.
    return notNullChild(findChildByType(ApexTypes.TOLABEL));
  }
}
