/*
 * PSI node for the selectors that follow a reference: any number of array index selectors, plus
 * class, invocation and new selector getters.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSelectors extends PsiElement {

  /**
   * Empty rather than null when there are no index selectors.
   */
  @NotNull
  List<ApexArrayIndexSelector> getArrayIndexSelectorList();

  /**
   * This getter and the two below are each null when that kind of selector is absent.
   */
  @Nullable
  ApexClassSelector getClassSelector();

  @Nullable
  ApexInvocationSelector getInvocationSelector();

  @Nullable
  ApexNewSelector getNewSelector();

}
