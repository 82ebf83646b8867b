/*
 * Groups a constructor's annotations into six lists, one for each kind: deprecated, future,
 * isTest, namespace-accessible, suppress-warnings and test-visible. Each list is non-null, so a
 * constructor without annotations yields empty lists.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexConstructorAnnotations extends PsiElement {

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexFutureAnnotation> getFutureAnnotationList();

  @NotNull
  List<ApexIsTestAnnotation> getIsTestAnnotationList();

  @NotNull
  List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList();

  @NotNull
  List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
