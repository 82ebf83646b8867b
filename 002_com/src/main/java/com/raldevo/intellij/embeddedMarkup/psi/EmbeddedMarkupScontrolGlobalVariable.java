/*
 * Parse-tree node for the scontrol global variable, with a required keyword token and an optional
 * scontrol name node.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupScontrolGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupScontrolName getScontrolName();

  @NotNull
  PsiElement getScontrol();

}
