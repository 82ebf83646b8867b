/*
 * Groups the arguments written inside an invocable-method annotation's parentheses by kind:
 * callout, category, configuration editor, description, icon name and label. Each getter returns a
 * non-null list, so callers can iterate without null checks, and a kind that was not written
 * should come back as an empty list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInvocableMethodAnnotationFormalParameters extends PsiElement {

  /**
   * Callout entries come from a separate type whose members are not declared alongside these
   * argument types.
   */
  @NotNull
  List<ApexInvocableMethodAnnotationCalloutParam> getInvocableMethodAnnotationCalloutParamList();

  @NotNull
  List<ApexInvocableMethodAnnotationCategoryParam> getInvocableMethodAnnotationCategoryParamList();

  @NotNull
  List<ApexInvocableMethodAnnotationConfigurationEditorParam> getInvocableMethodAnnotationConfigurationEditorParamList();

  @NotNull
  List<ApexInvocableMethodAnnotationDescriptionParam> getInvocableMethodAnnotationDescriptionParamList();

  @NotNull
  List<ApexInvocableMethodAnnotationIconNameParam> getInvocableMethodAnnotationIconNameParamList();

  @NotNull
  List<ApexInvocableMethodAnnotationLabelParam> getInvocableMethodAnnotationLabelParamList();

}
