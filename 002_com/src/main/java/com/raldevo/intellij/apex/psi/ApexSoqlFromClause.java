/*
 * Holds the required FROM keyword leaf and a list of object-and-alias children, which is never
 * null but may be empty.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlFromClause extends PsiElement {

  @NotNull
  List<ApexSoqlFromObjectAndAlias> getSoqlFromObjectAndAliasList();

  @NotNull
  PsiElement getFrom();

}
