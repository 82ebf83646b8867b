/*
 * Map instance initializer node whose entry initializers element may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexMapInstanceInitializer extends PsiElement {

  @Nullable
  ApexMapEntryInitializers getMapEntryInitializers();

}
