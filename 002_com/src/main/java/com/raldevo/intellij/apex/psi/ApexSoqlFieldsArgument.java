/*
 * Argument of the fields function; the all, custom and standard keyword getters are each nullable,
 * so check each one.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlFieldsArgument extends PsiElement {

  @Nullable
  PsiElement getAll();

  @Nullable
  PsiElement getCustom();

  @Nullable
  PsiElement getStandard();

}
