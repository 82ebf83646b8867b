/*
 * Exposes a SOQL filter scope as nine nullable keyword-leaf getters. A caller finds the chosen
 * scope by checking which of them returns a non-null result.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlFilterScope extends PsiElement {

  @Nullable
  PsiElement getAllprivate();

  @Nullable
  PsiElement getDelegated();

  @Nullable
  PsiElement getEverything();

  @Nullable
  PsiElement getMine();

  @Nullable
  PsiElement getQueue();

  @Nullable
  PsiElement getTeam();

  @Nullable
  PsiElement getMineAndMyGroups();

  @Nullable
  PsiElement getMyTeamTerritory();

  @Nullable
  PsiElement getMyTerritory();

}
