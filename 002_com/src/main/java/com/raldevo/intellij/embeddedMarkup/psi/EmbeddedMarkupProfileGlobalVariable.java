/*
 * Parse-tree node for the profile global variable, with a required keyword token and an optional
 * field node after it.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupProfileGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupProfileField getProfileField();

  @NotNull
  PsiElement getProfile();

}
