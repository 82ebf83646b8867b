/*
 * Exposes a user global-variable reference: a user element declared never null, plus an optional
 * user field.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupUserGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupUserField getUserField();

  @NotNull
  PsiElement getUser();

}
