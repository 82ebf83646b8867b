/*
 * A modifier node with nullable getters for the global, private, protected and public elements.
 * Callers test which of them is non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexPropertyAccessorModifier extends PsiElement {

  @Nullable
  PsiElement getGlobal();

  @Nullable
  PsiElement getPrivate();

  @Nullable
  PsiElement getProtected();

  @Nullable
  PsiElement getPublic();

}
