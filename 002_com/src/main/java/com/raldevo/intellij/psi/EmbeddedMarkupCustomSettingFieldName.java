/*
 * Custom setting field name node wrapping an identifier that its getter declares non-null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupCustomSettingFieldName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
