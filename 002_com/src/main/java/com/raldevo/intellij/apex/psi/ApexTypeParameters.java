/*
 * Describes a type parameter list node, whose parameter types come back as a list marked not null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTypeParameters extends PsiElement {

  @NotNull
  List<ApexType> getTypeList();

}
