/*
 * PSI view of an update clause that holds one non-null keyword token.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlUpdateClause extends PsiElement {

  @NotNull
  PsiElement getUpdate();

}
