/*
 * Collects an interface declaration's annotations as one never-null list of
 * ApexInterfaceAnnotation wrappers, each of which exposes the specific kind.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInterfaceAnnotations extends PsiElement {

  @NotNull
  List<ApexInterfaceAnnotation> getInterfaceAnnotationList();

}
