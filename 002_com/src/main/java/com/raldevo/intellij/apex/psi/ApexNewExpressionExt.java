/*
 * Adds to a PSI element two accessors: one for the created-name element and one for a list of
 * ApexExpressionType type parameters.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexNewExpressionExt extends PsiElement {

  PsiElement getCreatedName();

  List<ApexExpressionType> getTypeParameters();
}
