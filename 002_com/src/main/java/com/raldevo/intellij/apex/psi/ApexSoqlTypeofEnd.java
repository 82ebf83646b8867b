/*
 * PSI view of a typeof terminator that holds one non-null token.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlTypeofEnd extends PsiElement {

  @NotNull
  PsiElement getEnd();

}
