/*
 * Tree node for the invocable variable annotation, whose keyword element is always non-null while
 * its formal parameters element may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableVariableAnnotation extends ApexAnnotation {

  @Nullable
  ApexInvocableVariableAnnotationFormalParameters getInvocableVariableAnnotationFormalParameters();

  @NotNull
  PsiElement getInvocablevariable();

}
