/*
 * Holds only a required FOR keyword leaf and exposes no other child.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlForClause extends PsiElement {

  @NotNull
  PsiElement getFor();

}
