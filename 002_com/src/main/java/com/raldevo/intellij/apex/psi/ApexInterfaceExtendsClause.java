/*
 * Extends clause of an interface. The extends token is declared non-null, but the extended
 * interface node may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceExtendsClause extends PsiElement {

  @Nullable
  ApexExtendedInterface getExtendedInterface();

  @NotNull
  PsiElement getExtends();

}
