/*
 * Rollup grouping: a required rollup keyword plus a non-null, possibly empty list of grouped
 * left-hand-side expressions.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlGroupByRollupClause extends PsiElement {

  @NotNull
  List<ApexSoqlExprLeftHandSide> getSoqlExprLeftHandSideList();

  @NotNull
  PsiElement getRollup();

}
