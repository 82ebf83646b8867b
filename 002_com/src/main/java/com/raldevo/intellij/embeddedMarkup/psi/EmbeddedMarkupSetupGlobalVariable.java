/*
 * Exposes the parts of a setup global-variable reference: a setup element declared never null,
 * plus an optional custom setting and field name.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupSetupGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupCustomSetting getCustomSetting();

  @Nullable
  EmbeddedMarkupCustomSettingFieldName getCustomSettingFieldName();

  @NotNull
  PsiElement getSetup();

}
