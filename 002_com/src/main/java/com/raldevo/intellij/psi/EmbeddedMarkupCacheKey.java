/*
 * Cache key node whose identifiers come back as a list that is never null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupCacheKey extends PsiElement {

  @NotNull
  List<EmbeddedMarkupIdentifier> getIdentifierList();

}
