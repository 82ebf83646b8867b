/*
 * Exposes a site global-variable reference: a site element declared never null, and an optional
 * field-name child.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupSiteGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupSiteFieldName getSiteFieldName();

  @NotNull
  PsiElement getSite();

}
