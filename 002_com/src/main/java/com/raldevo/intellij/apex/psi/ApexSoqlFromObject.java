/*
 * Names the queried object through a nullable sobject reference and a nullable sobject type, so
 * callers must check both.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlFromObject extends PsiElement {

  @Nullable
  ApexSobjectReference getSobjectReference();

  @Nullable
  ApexSobjectType getSobjectType();

}
