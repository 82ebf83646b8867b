/*
 * Declares a global variable node with a required cache token and two optional children, a cache
 * key and a merge field, each null when missing.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupCacheGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupCacheKey getCacheKey();

  @Nullable
  EmbeddedMarkupCacheMergeField getCacheMergeField();

  @NotNull
  PsiElement getCache();

}
