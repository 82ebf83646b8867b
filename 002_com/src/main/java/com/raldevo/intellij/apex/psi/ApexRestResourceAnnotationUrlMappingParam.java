/*
 * PSI node for one URL mapping parameter of a REST resource annotation, usable wherever an
 * annotation parameter is expected.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexRestResourceAnnotationUrlMappingParam extends ApexAnnotationParam {

  /**
   * Null when the parameter has no string literal child, so check it before reading its text.
   */
  @Nullable
  PsiElement getStringLiteral();

  @NotNull
  PsiElement getUrlmapping();

}
