/*
 * Global-variable node with a required cache element and two optional children, a key and a merge
 * field, each null when absent.
 */
package com.raldevo.intellij.psi;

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
