/*
 * Class name node whose identifier child is declared non-null, so callers need no null check.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupClassName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
