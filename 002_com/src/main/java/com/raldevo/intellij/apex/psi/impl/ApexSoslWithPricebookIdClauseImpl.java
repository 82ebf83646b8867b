/*
 * Wraps a parsed SOSL WITH PRICEBOOKID clause node as a PSI element. It dispatches ApexVisitor
 * instances to their typed callback and exposes the WITH and PRICEBOOKID keywords plus an optional
 * string literal.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslWithPricebookIdClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoslWithPricebookIdClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithPricebookIdClause {

  public ApexSoslWithPricebookIdClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslWithPricebookIdClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getPricebookid() {
    return notNullChild(findChildByType(PRICEBOOKID));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // findChildByType looks only at direct children and returns the first match, so this yields
    // null when this node has no direct STRING_LITERAL child.
    return findChildByType(STRING_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    return notNullChild(findChildByType(WITH));
  }

}
