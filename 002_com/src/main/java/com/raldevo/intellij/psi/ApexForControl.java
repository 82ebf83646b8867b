/*
 * For-loop header node holding a classic or an enhanced control. Both getters are nullable, so
 * callers must check each one.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexForControl extends PsiElement {

  @Nullable
  ApexClassicForControl getClassicForControl();

  @Nullable
  ApexEnhancedForControl getEnhancedForControl();

}
