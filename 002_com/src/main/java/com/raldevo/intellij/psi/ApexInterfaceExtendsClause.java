/*
 * Extends clause node with a required extends keyword and an interface list that may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceExtendsClause extends PsiElement {

  @Nullable
  ApexImplementedInterfaces getImplementedInterfaces();

  @NotNull
  PsiElement getExtends();

}
