/*
 * PSI node for an sObject field name built from an identifier or a reference.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSobjectFieldName extends PsiElement {

  /**
   * Both getters are nullable, so callers must check each one before use.
   */
  @Nullable
  ApexSobjectIdentifier getSobjectIdentifier();

  @Nullable
  ApexSobjectReference getSobjectReference();

}
