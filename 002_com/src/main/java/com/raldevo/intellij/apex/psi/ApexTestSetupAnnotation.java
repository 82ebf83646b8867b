/*
 * Describes an annotation node that always exposes its testsetup keyword element, never null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexTestSetupAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getTestsetup();

}
