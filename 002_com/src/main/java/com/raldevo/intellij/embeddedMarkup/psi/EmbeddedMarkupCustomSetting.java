/*
 * Declares a custom setting element whose sObject type getter is declared non-null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupCustomSetting extends PsiElement {

  @NotNull
  EmbeddedMarkupSobjectType getSobjectType();

}
