/*
 * Each getter returns the matching child element, or null when this name node has no such child.
 */
package com.raldevo.intellij.psi;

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
