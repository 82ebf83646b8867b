/*
 * Exposes an object-type global variable: a required object-type element, plus optional
 * current-user and current-user-id elements.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupSobjectTypeGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @NotNull
  PsiElement getSobjecttype();

  @Nullable
  PsiElement getSobjecttypeCurrentuser();

  @Nullable
  PsiElement getSobjecttypeCurrentuserId();

}
