/*
 * PSI node for a field set name; its single accessor returns the wrapped identifier, annotated
 * non-null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupFieldSetName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
