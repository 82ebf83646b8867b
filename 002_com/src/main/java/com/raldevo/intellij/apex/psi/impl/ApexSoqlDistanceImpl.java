/*
 * Represents a SOQL distance node in the Apex PSI tree. Field names, bind expressions and
 * geolocation values among its children are each returned as a list in document order. The node
 * also exposes a required DISTANCE token and an optional string literal, and Apex visitors are
 * routed to visitSoqlDistance.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlDistance;
import com.raldevo.intellij.apex.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlDistanceImpl extends ASTWrapperPsiElement implements ApexSoqlDistance {

  public ApexSoqlDistanceImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDistance(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Plain PSI visitors fall through to the superclass dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // A list is returned because more than one operand of a kind may appear; when a kind is
    // absent, the result is an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlBindExpr> getSoqlBindExprList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlBindExpr.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlGeolocation> getSoqlGeolocationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlGeolocation.class);
  }

  @Override
  @NotNull
  public PsiElement getDistance() {
    return notNullChild(findChildByType(ApexTypes.DISTANCE));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Unlike the DISTANCE token, this one may be missing, so null is returned without a check.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
