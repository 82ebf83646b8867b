/*
 * Parameter list of the invocable variable annotation, split into description, label and required
 * parameter lists. Each getter is declared non-null, so callers can iterate every kind without a
 * null check, and one kind can be inspected without touching the other two.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInvocableVariableAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexInvocableVariableAnnotationDescriptionParam> getInvocableVariableAnnotationDescriptionParamList();

  @NotNull
  List<ApexInvocableVariableAnnotationLabelParam> getInvocableVariableAnnotationLabelParamList();

  @NotNull
  List<ApexInvocableVariableAnnotationRequiredParam> getInvocableVariableAnnotationRequiredParamList();

}
