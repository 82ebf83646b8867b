/*
 * An annotation node whose getRemoteaction element is @NotNull, unlike the nullable getter of that
 * name on ApexNameIdentifier.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexRemoteActionAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getRemoteaction();

}
