/*
 * Groups sized array bounds and returns each one through a non-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSizedArrayBounds extends PsiElement {

  @NotNull
  List<ApexSizedArrayBound> getSizedArrayBoundList();

}
