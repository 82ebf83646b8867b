/*
 * Catch parameter node holding a single exception declaration, which may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexCatchFormalParameters extends PsiElement {

  @Nullable
  ApexCatchExceptionDeclaration getCatchExceptionDeclaration();

}
