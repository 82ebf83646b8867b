/*
 * Parse-tree node for the permission global variable, with a required keyword token and an
 * optional permission name node.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupPermissionGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupPermissionName getPermissionName();

  @NotNull
  PsiElement getPermission();

}
