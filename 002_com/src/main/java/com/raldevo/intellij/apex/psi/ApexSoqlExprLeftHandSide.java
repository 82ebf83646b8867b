/*
 * Represents the left operand of a SOQL comparison through nullable getters for a field name, a
 * function and six aggregate kinds. A caller checks each getter for a non-null result to learn
 * which form is present.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlExprLeftHandSide extends PsiElement {

  @Nullable
  ApexSobjectFieldName getSobjectFieldName();

  @Nullable
  ApexSoqlAvgAggregate getSoqlAvgAggregate();

  @Nullable
  ApexSoqlCountAggregate getSoqlCountAggregate();

  @Nullable
  ApexSoqlCountDistinctAggregate getSoqlCountDistinctAggregate();

  @Nullable
  ApexSoqlFunction getSoqlFunction();

  @Nullable
  ApexSoqlMaxAggregate getSoqlMaxAggregate();

  @Nullable
  ApexSoqlMinAggregate getSoqlMinAggregate();

  @Nullable
  ApexSoqlSumAggregate getSoqlSumAggregate();

}
