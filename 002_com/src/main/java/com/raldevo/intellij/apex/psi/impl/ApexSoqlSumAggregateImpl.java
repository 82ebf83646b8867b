/*
 * PSI node for a SOQL SUM aggregate. It exposes the required SUM keyword token and the optional
 * field name it applies to, so a call still forms a node before its field is written. The accept
 * overloads route Apex visitors to visitSoqlSumAggregate and others to the base element.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlSumAggregate;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSumAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlSumAggregate {

  public ApexSoqlSumAggregateImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSumAggregate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not ApexVisitor instances get the inherited generic accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // First direct field-name child, or null when the aggregate has no field name.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getSum() {
    // The SUM token is required for this node. A missing token fails in notNullChild rather than
    // returning null.
    return notNullChild(findChildByType(ApexTypes.SUM));
  }

}
