/*
 * An annotation node with a required getRestresource element and a nullable formal-parameters
 * node, which callers must check before reading it.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexRestResourceAnnotation extends ApexAnnotation {

  @Nullable
  ApexRestResourceAnnotationFormalParameters getRestResourceAnnotationFormalParameters();

  @NotNull
  PsiElement getRestresource();

}
