/*
 * An annotation node whose single accessor, getNamespaceaccessible, is declared @NotNull and so
 * never yields null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexNamespaceAccessibleAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getNamespaceaccessible();

}
