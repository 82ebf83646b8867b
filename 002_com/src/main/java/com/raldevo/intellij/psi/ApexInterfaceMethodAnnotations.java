/*
 * Annotation group for interface methods that declares just two lists, deprecated and
 * suppress-warnings, each never null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInterfaceMethodAnnotations extends PsiElement {

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList();

}
