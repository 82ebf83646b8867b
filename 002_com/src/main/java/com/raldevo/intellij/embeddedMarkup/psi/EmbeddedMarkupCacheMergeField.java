/*
 * Declares a merge field with two nullable tokens, org and session, each null when that token is
 * absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupCacheMergeField extends PsiElement {

  @Nullable
  PsiElement getCacheOrg();

  @Nullable
  PsiElement getCacheSession();

}
