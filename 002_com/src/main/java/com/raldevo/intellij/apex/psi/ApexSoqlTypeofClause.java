/*
 * Select-list item for a typeof block. It has a non-null keyword token and a non-null, possibly
 * empty list of when branches. The field name, else branch and end node may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlTypeofClause extends ApexSoqlSelectItem {

  @Nullable
  ApexSobjectFieldName getSobjectFieldName();

  @Nullable
  ApexSoqlTypeofElseClause getSoqlTypeofElseClause();

  @Nullable
  ApexSoqlTypeofEnd getSoqlTypeofEnd();

  @NotNull
  List<ApexSoqlTypeofWhenClause> getSoqlTypeofWhenClauseList();

  @NotNull
  PsiElement getTypeof();

}
