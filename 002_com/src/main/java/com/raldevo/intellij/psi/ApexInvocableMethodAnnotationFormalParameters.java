/*
 * Parameter list of the invocable method annotation, with description and label parameters kept in
 * separate lists, each declared non-null so callers iterate without null checks.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInvocableMethodAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexInvocableMethodAnnotationDescriptionParam> getInvocableMethodAnnotationDescriptionParamList();

  @NotNull
  List<ApexInvocableMethodAnnotationLabelParam> getInvocableMethodAnnotationLabelParamList();

}
