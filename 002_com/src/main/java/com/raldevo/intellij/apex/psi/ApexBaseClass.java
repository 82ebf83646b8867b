/*
 * Node naming the class being extended, through its required declared type.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexBaseClass extends PsiElement {

  @NotNull
  ApexDeclaredType getDeclaredType();

}
