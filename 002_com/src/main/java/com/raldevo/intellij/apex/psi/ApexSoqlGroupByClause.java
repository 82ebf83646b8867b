/*
 * Group by clause: the group and by keywords are required, and the content comes through three
 * nullable getters for plain fields, cube or rollup, so callers must check which one is present.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlGroupByClause extends PsiElement {

  @Nullable
  ApexSoqlGroupByCubeClause getSoqlGroupByCubeClause();

  @Nullable
  ApexSoqlGroupByFields getSoqlGroupByFields();

  @Nullable
  ApexSoqlGroupByRollupClause getSoqlGroupByRollupClause();

  @NotNull
  PsiElement getBy();

  @NotNull
  PsiElement getGroup();

}
