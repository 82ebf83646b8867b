/*
 * AuraEnabled annotation node in the ApexAnnotation family; the keyword element is non-null, while
 * its formal parameter list may be absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexAuraEnabledAnnotation extends ApexAnnotation {

  @Nullable
  ApexAuraEnabledAnnotationFormalParameters getAuraEnabledAnnotationFormalParameters();

  @NotNull
  PsiElement getAuraenabled();

}
