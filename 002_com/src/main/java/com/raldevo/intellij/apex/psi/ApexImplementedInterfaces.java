/*
 * Holds the declared types named as implemented interfaces, returned as a list of ApexDeclaredType
 * nodes declared non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexImplementedInterfaces extends PsiElement {

  @NotNull
  List<ApexDeclaredType> getDeclaredTypeList();

}
