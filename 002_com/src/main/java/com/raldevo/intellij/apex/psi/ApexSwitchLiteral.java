/*
 * PSI node for one literal in a when clause; each getter returns the token of that kind, or null
 * when the node holds some other kind.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSwitchLiteral extends PsiElement {

  @Nullable
  PsiElement getFloatingPointLiteral();

  @Nullable
  PsiElement getIntegerLiteral();

  @Nullable
  PsiElement getNull();

  @Nullable
  PsiElement getStringLiteral();

}
