package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * No scope keyword is marked non-null, so an element may return null from every getter.
 */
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
  PsiElement getMyteamterritory();

  @Nullable
  PsiElement getMyterritory();

  @Nullable
  PsiElement getQueue();

  @Nullable
  PsiElement getTeam();

}
