/*
 * Extends clause: the keyword is required, but the base class may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexClassExtendsClause extends PsiElement {

  @Nullable
  ApexBaseClass getBaseClass();

  @NotNull
  PsiElement getExtends();

}
