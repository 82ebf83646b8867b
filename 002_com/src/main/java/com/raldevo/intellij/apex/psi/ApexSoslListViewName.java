/*
 * List view name in a SOSL query, with an optional identifier and an optional RECENT token.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoslListViewName extends PsiElement {

  @Nullable
  ApexIdentifier getIdentifier();

  @Nullable
  PsiElement getRecent();

}
