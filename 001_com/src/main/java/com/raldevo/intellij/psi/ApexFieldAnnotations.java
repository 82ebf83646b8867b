/*
 * Collects the annotations that can mark a field into one never-null list per kind: aura-enabled,
 * deprecated, invocable-variable and test-visible.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFieldAnnotations extends PsiElement {

  /**
   * A kind missing from the field gives an empty list, so callers can iterate each list without a
   * null check.
   */
  @NotNull
  List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList();

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexInvocableVariableAnnotation> getInvocableVariableAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
