/*
 * Annotation holder for interface methods, narrower than the interface-level one. It holds only
 * deprecated and suppress-warnings annotations, each as a non-null list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInterfaceMethodAnnotations extends PsiElement {

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

}
