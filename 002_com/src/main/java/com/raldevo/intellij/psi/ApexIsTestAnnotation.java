/*
 * Tree node for the IsTest annotation, with a non-null keyword element and a formal parameters
 * element that may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexIsTestAnnotation extends ApexAnnotation {

  @Nullable
  ApexIsTestAnnotationFormalParameters getIsTestAnnotationFormalParameters();

  @NotNull
  PsiElement getIstest();

}
