/*
 * Exposes the annotations that can sit on a constructor as three separate lists, one each for
 * deprecated, is-test and test-visible annotations.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexConstructorAnnotations extends PsiElement {

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexIsTestAnnotation> getIsTestAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
