/*
 * Field-name node holding an optional identifier and an optional reference; either may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSobjectFieldName extends PsiElement {

  @Nullable
  ApexSobjectIdentifier getSobjectIdentifier();

  @Nullable
  ApexSobjectReference getSobjectReference();

}
