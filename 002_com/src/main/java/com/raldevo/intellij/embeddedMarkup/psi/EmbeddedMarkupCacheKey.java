/*
 * Declares a cache key element whose identifiers are returned together as a single non-null list.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupCacheKey extends PsiElement {

  @NotNull
  List<EmbeddedMarkupIdentifier> getIdentifierList();

}
