/*
 * PSI node that groups sized array bounds, with one ApexSizedArrayBound per bound child in a list
 * that is never null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSizedArrayBounds extends PsiElement {

  @NotNull
  List<ApexSizedArrayBound> getSizedArrayBoundList();

}
