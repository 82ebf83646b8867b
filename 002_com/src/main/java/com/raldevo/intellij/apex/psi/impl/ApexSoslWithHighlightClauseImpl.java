/*
 * Wraps a parsed SOSL WITH HIGHLIGHT clause node as a PSI element, sending ApexVisitor instances
 * to their typed callback and other visitors to the default PSI handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslWithHighlightClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoslWithHighlightClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithHighlightClause {

  public ApexSoslWithHighlightClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslWithHighlightClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getHighlight() {
    // Both keywords are declared non-null, so the first direct child of each token type is routed
    // through notNullChild, which reports a missing child instead of quietly handing back null.
    return notNullChild(findChildByType(HIGHLIGHT));
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    return notNullChild(findChildByType(WITH));
  }

}
