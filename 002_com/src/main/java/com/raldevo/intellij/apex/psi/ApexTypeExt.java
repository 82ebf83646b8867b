/*
 * Adds to type nodes a name, a full name, an array dimension count and an expression type computed
 * for a given non-null element.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexTypeExt extends PsiElement {
  ApexExpressionType getExpressionType(@NotNull PsiElement element);
  String getName();
  String getFullName();
  int getArrayDimensions();
}
