/*
 * Wraps a parsed catch clause made of the catch keyword, optional exception parameters and an
 * optional body. Declaration handling comes from ApexCatchClauseMixin, while this class adds
 * visitor dispatch and the child getters.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCatchBlock;
import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCatchClauseImpl extends ApexCatchClauseMixin implements ApexCatchClause {

  public ApexCatchClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCatchClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexCatchBlock getCatchBlock() {
    // Null when the clause has no body child, which the mixin checks before collecting block
    // declarations.
    return PsiTreeUtil.getChildOfType(this, ApexCatchBlock.class);
  }

  @Override
  @Nullable
  public ApexCatchFormalParameters getCatchFormalParameters() {
    return PsiTreeUtil.getChildOfType(this, ApexCatchFormalParameters.class);
  }

  @Override
  @NotNull
  public PsiElement getCatch() {
    // Only the keyword is required, so it alone goes through notNullChild. The other two getters
    // may return null.
    PsiElement v = notNullChild(findChildByType(ApexTypes.CATCH));
    return v;
  }

}
