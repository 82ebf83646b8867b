/*
 * Container node for the annotations on a method, with one non-null list per annotation kind,
 * sixteen in all. Splitting by kind lets a caller check a single kind, such as IsTest or Future,
 * by reading only its list. Because every getter is declared non-null, code that scans all kinds
 * needs no null checks and only has to test each list for elements.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMethodAnnotations extends PsiElement {

  @NotNull
  List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList();

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexFutureAnnotation> getFutureAnnotationList();

  /**
   * The five HTTP verb annotations each get their own list here, from delete through put, and are
   * never merged into one.
   */
  @NotNull
  List<ApexHttpDeleteAnnotation> getHttpDeleteAnnotationList();

  @NotNull
  List<ApexHttpGetAnnotation> getHttpGetAnnotationList();

  @NotNull
  List<ApexHttpPatchAnnotation> getHttpPatchAnnotationList();

  @NotNull
  List<ApexHttpPostAnnotation> getHttpPostAnnotationList();

  @NotNull
  List<ApexHttpPutAnnotation> getHttpPutAnnotationList();

  /**
   * Elements here give access to optional description and label parameters through
   * ApexInvocableMethodAnnotation.
   */
  @NotNull
  List<ApexInvocableMethodAnnotation> getInvocableMethodAnnotationList();

  /**
   * Elements here give access to optional isParallel, onInstall and seeAllData parameters through
   * ApexIsTestAnnotation.
   */
  @NotNull
  List<ApexIsTestAnnotation> getIsTestAnnotationList();

  @NotNull
  List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList();

  @NotNull
  List<ApexReadOnlyAnnotation> getReadOnlyAnnotationList();

  @NotNull
  List<ApexRemoteActionAnnotation> getRemoteActionAnnotationList();

  @NotNull
  List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

  @NotNull
  List<ApexTestSetupAnnotation> getTestSetupAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
