/*
 * SOSL returning clause whose using keyword, listview keyword and list view name are all required,
 * non-null members.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoslReturningUsingListviewClause extends PsiElement {

  @NotNull
  ApexSoslListViewName getSoslListViewName();

  @NotNull
  PsiElement getListview();

  @NotNull
  PsiElement getUsing();

}
