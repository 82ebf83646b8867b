/*
 * Invocable-method annotation node. The keyword token from getInvocablemethod is declared
 * non-null, while its formal-parameter node may be absent, which mirrors the shape of the future
 * annotation.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotation extends ApexAnnotation {

  @Nullable
  ApexInvocableMethodAnnotationFormalParameters getInvocableMethodAnnotationFormalParameters();

  @NotNull
  PsiElement getInvocablemethod();

}
