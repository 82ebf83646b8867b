/*
 * Global variable made of a single displayed-UI-theme element, which is declared never null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupUserUiThemeDisplayedGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @NotNull
  PsiElement getUserUithemedisplayed();

}
