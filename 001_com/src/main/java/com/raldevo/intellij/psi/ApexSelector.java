/*
 * Wraps one selector form: array index, class, invocation or new selector. Every getter is
 * nullable, so callers test each in turn to find which form is present.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSelector extends PsiElement {

  @Nullable
  ApexArrayIndexSelector getArrayIndexSelector();

  @Nullable
  ApexClassSelector getClassSelector();

  @Nullable
  ApexInvocationSelector getInvocationSelector();

  @Nullable
  ApexNewSelector getNewSelector();

}
