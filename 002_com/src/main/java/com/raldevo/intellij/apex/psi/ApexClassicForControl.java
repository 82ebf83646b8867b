/*
 * Models a classic for loop's control part: optional init, condition expression and update parts,
 * each of which may be absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexClassicForControl extends PsiElement {

  @Nullable
  ApexClassicForInit getClassicForInit();

  @Nullable
  ApexClassicForUpdate getClassicForUpdate();

  @Nullable
  ApexExpression getExpression();

}
