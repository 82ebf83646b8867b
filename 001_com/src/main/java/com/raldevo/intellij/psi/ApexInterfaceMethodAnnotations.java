/*
 * Exposes the annotations on an interface method, of which only deprecated ones have an accessor,
 * as a never-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInterfaceMethodAnnotations extends PsiElement {

  @NotNull
  List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList();

}
