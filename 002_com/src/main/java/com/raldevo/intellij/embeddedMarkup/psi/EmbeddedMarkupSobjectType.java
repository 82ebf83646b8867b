/*
 * Exposes an object type reference whose case and identifier parts may each be absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupSobjectType extends PsiElement {

  @Nullable
  PsiElement getCase();

  @Nullable
  PsiElement getIdent();

}
