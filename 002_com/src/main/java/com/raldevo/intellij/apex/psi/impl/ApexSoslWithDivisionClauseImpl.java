/*
 * Wraps a parsed SOSL WITH DIVISION clause node as a PSI element. It dispatches ApexVisitor
 * instances to their typed callback and exposes the WITH and DIVISION keywords and an optional
 * string literal.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslWithDivisionClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoslWithDivisionClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithDivisionClause {

  public ApexSoslWithDivisionClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslWithDivisionClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getDivision() {
    return notNullChild(findChildByType(DIVISION));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Unlike the keyword getters, this one may return null when no direct STRING_LITERAL child
    // exists, so callers must check before using it.
    return findChildByType(STRING_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    return notNullChild(findChildByType(WITH));
  }

}
