/*
 * Wraps a code-block syntax node as a PSI element. Apex visitors go to visitCodeBlock and other
 * visitors fall back to the superclass. The block's statements, read as its direct ApexStatement
 * children, feed the scope and declaration lookups in the mixin superclass.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexCodeBlockImpl extends ApexCodeBlockMixin implements ApexCodeBlock {
  public ApexCodeBlockImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCodeBlock(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexStatement> getStatementList() {
    // Only direct children are returned, in source order, so statements inside nested blocks are
    // not included here.
    List<ApexStatement> statements = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStatement.class);
    return statements;
  }

}
