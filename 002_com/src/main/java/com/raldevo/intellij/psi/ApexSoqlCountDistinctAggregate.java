/*
 * A count-distinct aggregate: the keyword leaf is always required, and the field-name argument may
 * be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlCountDistinctAggregate extends PsiElement {

  @Nullable
  ApexSobjectFieldName getSobjectFieldName();

  @NotNull
  PsiElement getCountDistinct();

}
