/*
 * Exposes one required child element through getApexClass, which is annotated never to return
 * null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexClassSelector extends PsiElement {

  @NotNull
  PsiElement getApexClass();

}
