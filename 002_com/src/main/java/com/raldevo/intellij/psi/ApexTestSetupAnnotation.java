/*
 * Annotation node for TestSetup that exposes its keyword token, which is declared non-null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexTestSetupAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getTestsetup();

}
