/*
 * User-role global-variable reference: a user-role element declared never null, with an optional
 * field that holds an identifier.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupUserRoleGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupUserRoleField getUserRoleField();

  @NotNull
  PsiElement getUserrole();

}
