/*
 * Describes an annotation node whose testvisible keyword element is always present and never null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexTestVisibleAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getTestvisible();

}
