/*
 * PSI wrapper for the block after a try keyword: it gives access to its code block child and sends
 * Apex visitors to visitTryBlock.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexTryBlock;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexTryBlockImpl extends ASTWrapperPsiElement implements ApexTryBlock {
  public ApexTryBlockImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTryBlock(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexCodeBlock getCodeBlock() {
    // Takes the first direct ApexCodeBlock child. The @NotNull contract relies on the parser
    // always producing one, and notNullChild is the platform's check on that expectation.
    ApexCodeBlock _node = this.notNullChild(
        PsiTreeUtil.<ApexCodeBlock>getChildOfType(this, ApexCodeBlock.class));
    return _node;
  }
}
