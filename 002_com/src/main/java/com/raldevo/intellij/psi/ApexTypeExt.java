/*
 * Type queries beside the grammar getters: the expression type, the simple and full names, and the
 * number of array dimensions.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.psi.PsiElement;

public interface ApexTypeExt extends PsiElement {

  ApexExpressionType getExpressionType();

  String getName();

  String getFullName();

  int getArrayDimensions();

}
