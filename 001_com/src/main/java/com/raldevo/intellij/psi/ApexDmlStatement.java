/*
 * Models a DML statement with its operand expressions, an optional identifier, and a nullable
 * accessor for each of six DML keyword elements.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexDmlStatement extends ApexStatement {

  @NotNull
  List<ApexExpression> getExpressionList();

  @Nullable
  ApexIdentifier getIdentifier();

  /**
   * Each keyword accessor may return null, so a caller finds which operation the statement names
   * by testing them for null.
   */
  @Nullable
  PsiElement getDelete();

  @Nullable
  PsiElement getInsert();

  @Nullable
  PsiElement getMerge();

  @Nullable
  PsiElement getUndelete();

  @Nullable
  PsiElement getUpdate();

  @Nullable
  PsiElement getUpsert();

}
