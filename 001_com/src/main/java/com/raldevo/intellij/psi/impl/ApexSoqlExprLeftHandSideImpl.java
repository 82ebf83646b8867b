/*
 * Represents the left operand of a SOQL condition, which may be a plain field name, an aggregate
 * call or a SOQL function. Each getter looks up the first direct child PSI element of one
 * interface type and returns null when there is none. Callers test the getters in turn to find
 * which form was parsed.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlAvgAggregate;
import com.raldevo.intellij.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlFunction;
import com.raldevo.intellij.psi.ApexSoqlMaxAggregate;
import com.raldevo.intellij.psi.ApexSoqlMinAggregate;
import com.raldevo.intellij.psi.ApexSoqlSumAggregate;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlExprLeftHandSideImpl extends ASTWrapperPsiElement implements ApexSoqlExprLeftHandSide {

  public ApexSoqlExprLeftHandSideImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlExprLeftHandSide(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // For a left side parsed from a bare field such as Name, this returns the field-name node and
    // the aggregate and function getters find no matching child.
    return findChildByClass(ApexSobjectFieldName.class);
  }

  @Override
  @Nullable
  public ApexSoqlAvgAggregate getSoqlAvgAggregate() {
    return findChildByClass(ApexSoqlAvgAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountAggregate getSoqlCountAggregate() {
    return findChildByClass(ApexSoqlCountAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlCountDistinctAggregate getSoqlCountDistinctAggregate() {
    // findChildByClass matches direct children by instanceof. COUNT_DISTINCT is therefore found
    // here only if its node implements this interface, and getSoqlCountAggregate would also return
    // it only if the same class implemented both interfaces.
    return findChildByClass(ApexSoqlCountDistinctAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlFunction getSoqlFunction() {
    return findChildByClass(ApexSoqlFunction.class);
  }

  @Override
  @Nullable
  public ApexSoqlMaxAggregate getSoqlMaxAggregate() {
    return findChildByClass(ApexSoqlMaxAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlMinAggregate getSoqlMinAggregate() {
    return findChildByClass(ApexSoqlMinAggregate.class);
  }

  @Override
  @Nullable
  public ApexSoqlSumAggregate getSoqlSumAggregate() {
    return findChildByClass(ApexSoqlSumAggregate.class);
  }

}
