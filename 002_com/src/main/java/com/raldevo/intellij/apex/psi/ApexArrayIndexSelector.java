/*
 * Index selector node; its expression may be absent, so callers must null-check it.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexArrayIndexSelector extends PsiElement {

  @Nullable
  ApexExpression getExpression();

}
