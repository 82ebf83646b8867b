/*
 * Parameter group of a future annotation. Its list holds only callout parameters and is never
 * null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFutureAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexFutureAnnotationCalloutParam> getFutureAnnotationCalloutParamList();

}
