/*
 * Parse-tree node for a field of the organization variable, wrapping a required identifier.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupOrganizationField extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
