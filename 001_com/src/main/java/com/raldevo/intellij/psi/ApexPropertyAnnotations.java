/*
 * Exposes a property's annotations as nonnull lists for three kinds. All three are among the kinds
 * ApexMethodAnnotations exposes for methods.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexPropertyAnnotations extends PsiElement {

  @NotNull
  List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList();

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

  @NotNull
  List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList();

}
