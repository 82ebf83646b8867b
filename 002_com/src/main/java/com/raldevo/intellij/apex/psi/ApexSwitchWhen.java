/*
 * PSI node for one when clause of a switch. Because it is a declaration owner, the typed variable
 * a clause declares can be found through it. Its block and that declaration may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSwitchWhen extends ApexDeclarationOwner {

  @Nullable
  ApexCodeBlock getCodeBlock();

  /**
   * Both match lists are declared non-null, so a caller can iterate them without a null check.
   */
  @NotNull
  List<ApexSwitchEnumConstant> getSwitchEnumConstantList();

  @NotNull
  List<ApexSwitchLiteral> getSwitchLiteralList();

  @Nullable
  ApexSwitchSobjectDeclaration getSwitchSobjectDeclaration();

  @Nullable
  PsiElement getElse();

  @NotNull
  PsiElement getWhen();

}
