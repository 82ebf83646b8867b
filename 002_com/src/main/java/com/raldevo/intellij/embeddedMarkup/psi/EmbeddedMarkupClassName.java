/*
 * Declares a class name element whose identifier getter is declared non-null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupClassName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
