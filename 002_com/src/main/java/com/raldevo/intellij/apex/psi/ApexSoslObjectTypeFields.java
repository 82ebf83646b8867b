/*
 * PSI view of the block that follows a returned object type. Every getter is nullable, one per
 * part: the field list and the where, order by, limit, offset and list view clauses. Callers must
 * null-check each one.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoslObjectTypeFields extends PsiElement {

  @Nullable
  ApexSoslFields getSoslFields();

  @Nullable
  ApexSoslReturningLimitClause getSoslReturningLimitClause();

  @Nullable
  ApexSoslReturningOffsetClause getSoslReturningOffsetClause();

  @Nullable
  ApexSoslReturningOrderByClause getSoslReturningOrderByClause();

  @Nullable
  ApexSoslReturningUsingListviewClause getSoslReturningUsingListviewClause();

  @Nullable
  ApexSoslReturningWhereClause getSoslReturningWhereClause();

}
