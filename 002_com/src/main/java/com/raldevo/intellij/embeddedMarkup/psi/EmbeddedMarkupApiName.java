/*
 * Declares an element with three nullable getters, each returning its api keyword token or null
 * when that token is absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupApiName extends PsiElement {

  @Nullable
  PsiElement getApiEnterpriseServerUrlPrefix();

  @Nullable
  PsiElement getApiPartnerServerUrlPrefix();

  @Nullable
  PsiElement getApiSessionId();

}
