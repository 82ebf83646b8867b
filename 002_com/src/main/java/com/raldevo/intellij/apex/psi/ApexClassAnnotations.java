/*
 * Collects the annotations on a class declaration into seven never-null lists, one per kind:
 * deprecated, is-test, REST resource, test-visible, JSON access, namespace-accessible and
 * suppress-warnings. A kind missing from the class gives an empty list, so callers can iterate
 * each list without a null check.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexClassAnnotations extends PsiElement {

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexIsTestAnnotation> getIsTestAnnotationList();

  @NotNull
  List<ApexRestResourceAnnotation> getRestResourceAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

  @NotNull
  List<ApexJsonAccessAnnotation> getJsonAccessAnnotationList();

  @NotNull
  List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList();

  /**
   * Each list holds every annotation of its kind, so a kind written more than once shows up as
   * more than one entry.
   */
  @NotNull
  List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

}
