/*
 * Parse-tree node for the object type global variable: a required keyword token, then optionally
 * an sObject type, an array index selector and an attribute node.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupObjectTypeGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @Nullable
  EmbeddedMarkupArrayIndexSelector getArrayIndexSelector();

  @Nullable
  EmbeddedMarkupObjectTypeAttribute getObjectTypeAttribute();

  @Nullable
  EmbeddedMarkupSobjectType getSobjectType();

  @NotNull
  PsiElement getObjecttype();

}
