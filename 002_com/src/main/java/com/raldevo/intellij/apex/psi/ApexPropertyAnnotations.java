/*
 * Groups the annotations of a property declaration into one list per kind: aura-enabled,
 * deprecated, namespace-accessible, suppress-warnings and test-visible. Each getter is @NotNull,
 * so a kind with no annotations must come back as a list, not as null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexPropertyAnnotations extends PsiElement {

  @NotNull
  List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList();

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList();

  @NotNull
  List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
