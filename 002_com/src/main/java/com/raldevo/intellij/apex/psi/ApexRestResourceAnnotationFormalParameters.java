/*
 * PSI node for a REST resource annotation's parameter list, whose URL mapping parameters come back
 * as a list that is never null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexRestResourceAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexRestResourceAnnotationUrlMappingParam> getRestResourceAnnotationUrlMappingParamList();

}
