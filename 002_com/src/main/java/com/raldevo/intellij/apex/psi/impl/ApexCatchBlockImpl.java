/*
 * Wraps the body of a catch clause, sends Apex visitors to the catch-block callback and exposes
 * the code block it contains.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCatchBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexCatchBlockImpl extends ASTWrapperPsiElement implements ApexCatchBlock {

  public ApexCatchBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed entry point that the generic accept below calls for Apex visitors.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCatchBlock(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexCodeBlock getCodeBlock() {
    // Looks only at direct children and takes the first code block. If there is none, notNullChild
    // rejects it rather than returning null.
    ApexCodeBlock _result = notNullChild((ApexCodeBlock)PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));
    return _result;
  }

}
