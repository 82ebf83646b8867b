/*
 * Exposes the annotations on a method as one list per annotation kind, fourteen kinds in all.
 * Because each getter returns a list rather than a single node, the same kind can appear more than
 * once and callers can see every occurrence.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMethodAnnotations extends PsiElement {

  /**
   * An empty list, not null, means the method has no annotation of this kind. The same holds for
   * every list getter below, so callers test isEmpty and never check for null.
   */
  @NotNull
  List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList();

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexFutureAnnotation> getFutureAnnotationList();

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

  @NotNull
  List<ApexInvocableMethodAnnotation> getInvocableMethodAnnotationList();

  @NotNull
  List<ApexIsTestAnnotation> getIsTestAnnotationList();

  @NotNull
  List<ApexReadOnlyAnnotation> getReadOnlyAnnotationList();

  @NotNull
  List<ApexRemoteActionAnnotation> getRemoteActionAnnotationList();

  @NotNull
  List<ApexTestSetupAnnotation> getTestSetupAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
