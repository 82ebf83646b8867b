/*
 * List of declared types, also used for an interface's supertypes through getExtendedInterfaces
 * and the extends clause.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexImplementedInterfaces extends PsiElement {

  @NotNull
  List<ApexDeclaredType> getDeclaredTypeList();

}
