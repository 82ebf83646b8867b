/*
 * Field set name node that wraps one identifier, declared non-null by its getter.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupFieldSetName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
