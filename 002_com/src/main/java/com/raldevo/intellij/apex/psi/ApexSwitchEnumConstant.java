/*
 * PSI node for an enum constant in a when clause, whose identifier is declared never null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSwitchEnumConstant extends PsiElement {

  @NotNull
  ApexIdentifier getIdentifier();

}
