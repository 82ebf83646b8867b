/*
 * PSI node for a type parameter list, which returns its types in one non-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTypeParameters extends PsiElement {

  @NotNull
  List<ApexType> getTypeList();

}
