/*
 * Global-variable node for a field set: the sobject type child is required, while the fieldset
 * keyword element and the field set name may each be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFieldSetGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupFieldSetName getFieldSetName();

  @NotNull
  EmbeddedMarkupSobjectType getSobjectType();

  @Nullable
  PsiElement getFieldset();

}
