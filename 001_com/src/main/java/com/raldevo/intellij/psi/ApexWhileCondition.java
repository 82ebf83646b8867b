/*
 * While-loop condition element whose wrapped expression may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexWhileCondition extends PsiElement {

  @Nullable
  ApexExpression getExpression();

}
