/*
 * Holds the parameters of an is-test annotation as two never-null lists, one for on-install
 * parameters and one for see-all-data parameters.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexIsTestAnnotationFormalParameters extends PsiElement {

  /**
   * Lists rather than single values mean a repeated parameter shows up as more than one entry, and
   * a missing one as an empty list.
   */
  @NotNull
  List<ApexIsTestAnnotationOnInstallParam> getIsTestAnnotationOnInstallParamList();

  @NotNull
  List<ApexIsTestAnnotationSeeAllDataParam> getIsTestAnnotationSeeAllDataParamList();

}
