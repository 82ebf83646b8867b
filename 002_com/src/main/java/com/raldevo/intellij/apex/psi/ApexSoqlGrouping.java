/*
 * Grouping function node: the keyword is required, while the object identifier argument may be
 * null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlGrouping extends PsiElement {

  @Nullable
  ApexSobjectIdentifier getSobjectIdentifier();

  @NotNull
  PsiElement getGrouping();

}
