/*
 * Field that follows a user reference, exposing an identifier declared never null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupUserField extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
