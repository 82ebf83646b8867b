/*
 * Merge-field node whose getters return the org or the session child element, each null when
 * absent.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupCacheMergeField extends PsiElement {

  @Nullable
  PsiElement getCacheOrg();

  @Nullable
  PsiElement getCacheSession();

}
