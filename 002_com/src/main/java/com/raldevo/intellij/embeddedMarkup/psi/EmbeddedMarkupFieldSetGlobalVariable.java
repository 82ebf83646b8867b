/*
 * PSI view of a field set global variable, built from the keyword token, an object type and an
 * optional field set name.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFieldSetGlobalVariable extends EmbeddedMarkupGlobalVariable {

  /**
   * The name is nullable, so code reading it must cope with a reference that stops after the
   * object type.
   */
  @Nullable
  EmbeddedMarkupFieldSetName getFieldSetName();

  /**
   * The object type is the only child annotated non-null; both the field set name and the keyword
   * token may be absent.
   */
  @NotNull
  EmbeddedMarkupSobjectType getSobjectType();

  @Nullable
  PsiElement getFieldset();

}
