/*
 * Exposes a global variable made of one origin-date-time element, which is declared never null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupSystemOriginDateTimeGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @NotNull
  PsiElement getSystemOrigindatetime();

}
