/*
 * Gives typed access to the parts of a SOQL FROM clause: the required FROM keyword, the object
 * queried, and an optional AS keyword and alias. Optional parts are looked up as first direct
 * children and come back null when absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexSoqlFromClause;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlFromClauseImpl extends ASTWrapperPsiElement implements ApexSoqlFromClause {

  public ApexSoqlFromClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlFromClause(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    return findChildByClass(ApexSoqlAlias.class);
  }

  @Override
  @Nullable
  public ApexSoqlFromObject getSoqlFromObject() {
    return findChildByClass(ApexSoqlFromObject.class);
  }

  @Override
  @Nullable
  public PsiElement getAs() {
    return findChildByType(AS);
  }

  @Override
  @NotNull
  public PsiElement getFrom() {
    // Declared @NotNull and read with the not-null lookup, so callers skip null checks. A clause
    // node without a FROM token breaks that contract instead of yielding null.
    return findNotNullChildByType(FROM);
  }

}
