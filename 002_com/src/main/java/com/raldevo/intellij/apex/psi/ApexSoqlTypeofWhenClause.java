/*
 * PSI view of a typeof when branch: only the when token is non-null, while the object type, then
 * token and field list may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlTypeofWhenClause extends PsiElement {

  @Nullable
  ApexSobjectType getSobjectType();

  @Nullable
  ApexSoqlTypeofFields getSoqlTypeofFields();

  @Nullable
  PsiElement getThen();

  @NotNull
  PsiElement getWhen();

}
