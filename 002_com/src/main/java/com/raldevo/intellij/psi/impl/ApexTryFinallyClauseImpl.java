/*
 * PSI wrapper for the finally clause of a try statement: it exposes the required FINALLY keyword
 * token and the finally block, which may be absent, and routes Apex visitors to
 * visitTryFinallyClause.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFinallyBlock;
import com.raldevo.intellij.psi.ApexTryFinallyClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTryFinallyClauseImpl extends ASTWrapperPsiElement implements ApexTryFinallyClause {
  public ApexTryFinallyClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTryFinallyClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexFinallyBlock getFinallyBlock() {
    // Null is possible, for instance for an incomplete clause holding only the keyword.
    return PsiTreeUtil.<ApexFinallyBlock>getChildOfType(this, ApexFinallyBlock.class);
  }

  @Override
  @NotNull
  public PsiElement getFinally() {
    // The keyword is found by token type rather than PSI class because it is a leaf token;
    // notNullChild flags it if missing.
    PsiElement _node = this.notNullChild(
        this.findChildByType(ApexTypes.FINALLY));
    return _node;
  }
}
