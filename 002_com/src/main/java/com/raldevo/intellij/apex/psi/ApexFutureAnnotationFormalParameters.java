/*
 * Holds the callout parameters of a future annotation as a list declared non-null, so callers can
 * iterate it without a null check.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFutureAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexFutureAnnotationCalloutParam> getFutureAnnotationCalloutParamList();

}
