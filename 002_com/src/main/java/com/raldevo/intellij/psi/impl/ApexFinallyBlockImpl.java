/*
 * PSI element for a finally clause: it exposes the clause's body block and routes an ApexVisitor
 * to visitFinallyBlock.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexFinallyBlock;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexFinallyBlockImpl extends ASTWrapperPsiElement implements ApexFinallyBlock {

  public ApexFinallyBlockImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFinallyBlock(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexCodeBlock getCodeBlock() {
    // The body block is required: notNullChild turns its absence into an error, so callers need no
    // null check.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));
  }

}
