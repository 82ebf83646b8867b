/*
 * Formal parameter list of an aura enabled annotation, exposing its cacheable, continuation and
 * scope parameters as separate lists, each non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexAuraEnabledAnnotationFormalParameters extends PsiElement {

  @NotNull
  List<ApexAuraEnabledAnnotationCacheableParam> getAuraEnabledAnnotationCacheableParamList();

  @NotNull
  List<ApexAuraEnabledAnnotationContinuationParam> getAuraEnabledAnnotationContinuationParamList();

  @NotNull
  List<ApexAuraEnabledAnnotationScopeParam> getAuraEnabledAnnotationScopeParamList();

}
