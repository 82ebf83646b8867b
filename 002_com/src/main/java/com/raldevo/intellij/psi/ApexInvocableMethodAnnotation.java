/*
 * Tree node for the invocable method annotation, whose keyword element is always non-null while
 * its formal parameters element may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotation extends ApexAnnotation {

  @Nullable
  ApexInvocableMethodAnnotationFormalParameters getInvocableMethodAnnotationFormalParameters();

  @NotNull
  PsiElement getInvocablemethod();

}
