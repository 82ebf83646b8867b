/*
 * Wraps the parse-tree node for the optional parts that can follow one object type in a SOSL
 * query: a field list and where, order by, limit and offset clauses. Each getter independently
 * returns the first direct child of its type, or null when that part is absent, so callers must
 * check every result. The order of the getters says nothing about the order of the clauses in the
 * source.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslFields;
import com.raldevo.intellij.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.psi.ApexSoslReturningLimitClause;
import com.raldevo.intellij.psi.ApexSoslReturningOffsetClause;
import com.raldevo.intellij.psi.ApexSoslReturningOrderByClause;
import com.raldevo.intellij.psi.ApexSoslReturningWhereClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslObjectTypeFieldsImpl extends ASTWrapperPsiElement implements ApexSoslObjectTypeFields {
  public ApexSoslObjectTypeFieldsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslObjectTypeFields(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors reach visitSoslObjectTypeFields; any other visitor gets the base-class
    // handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoslFields getSoslFields() {
    // Only direct children are searched, so a field list nested deeper in the tree is not found
    // here.
    return PsiTreeUtil.getChildOfType(this, ApexSoslFields.class);
  }

  @Nullable
  public ApexSoslReturningLimitClause getSoslReturningLimitClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslReturningLimitClause.class);
  }

  @Nullable
  public ApexSoslReturningOffsetClause getSoslReturningOffsetClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslReturningOffsetClause.class);
  }

  @Nullable
  public ApexSoslReturningOrderByClause getSoslReturningOrderByClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslReturningOrderByClause.class);
  }

  @Nullable
  public ApexSoslReturningWhereClause getSoslReturningWhereClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslReturningWhereClause.class);
  }
}
