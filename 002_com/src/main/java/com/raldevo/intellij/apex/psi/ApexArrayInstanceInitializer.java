/*
 * Array creation node; bounds, sized bounds and initializer are each optional, so every getter may
 * return null and callers must check.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexArrayInstanceInitializer extends PsiElement {

  @Nullable
  ApexArrayBounds getArrayBounds();

  @Nullable
  ApexArrayInitializer getArrayInitializer();

  @Nullable
  ApexSizedArrayBounds getSizedArrayBounds();

}
