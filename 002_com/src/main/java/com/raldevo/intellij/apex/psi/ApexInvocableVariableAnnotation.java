/*
 * Represents the invocable-variable annotation, whose keyword element is always present while its
 * parenthesized argument group may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableVariableAnnotation extends ApexAnnotation {

  /**
   * Null when the annotation carries no parsed argument group.
   */
  @Nullable
  ApexInvocableVariableAnnotationFormalParameters getInvocableVariableAnnotationFormalParameters();

  @NotNull
  PsiElement getInvocablevariable();

}
