/*
 * Wraps the body node of a catch clause. accept routes Apex-aware visitors to their catch-block
 * callback, and getCodeBlock exposes the nested code block.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCatchBlock;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexCatchBlockImpl extends ASTWrapperPsiElement implements ApexCatchBlock {

  public ApexCatchBlockImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCatchBlock(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexCodeBlock getCodeBlock() {
    // Only a direct child counts, and the lookup is passed through notNullChild because the getter
    // promises a code block.
    ApexCodeBlock v = notNullChild(PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));
    return v;
  }

}
