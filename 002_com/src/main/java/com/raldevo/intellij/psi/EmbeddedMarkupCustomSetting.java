/*
 * Custom setting node whose sobject type child is declared non-null by its getter.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupCustomSetting extends PsiElement {

  @NotNull
  EmbeddedMarkupSobjectType getSobjectType();

}
