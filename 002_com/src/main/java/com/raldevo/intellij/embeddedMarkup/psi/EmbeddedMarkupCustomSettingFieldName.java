/*
 * PSI node for a custom-setting field name; its single accessor returns the wrapped identifier,
 * which the annotation promises is never null.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupCustomSettingFieldName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
