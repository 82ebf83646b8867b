/*
 * Parameter list of the IsTest annotation, with separate non-null lists for the isParallel,
 * onInstall and seeAllData parameters, so each option is read from its own list without null
 * checks.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexIsTestAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexIsTestAnnotationIsParallelParam> getIsTestAnnotationIsParallelParamList();

  @NotNull
  List<ApexIsTestAnnotationOnInstallParam> getIsTestAnnotationOnInstallParamList();

  @NotNull
  List<ApexIsTestAnnotationSeeAllDataParam> getIsTestAnnotationSeeAllDataParamList();

}
