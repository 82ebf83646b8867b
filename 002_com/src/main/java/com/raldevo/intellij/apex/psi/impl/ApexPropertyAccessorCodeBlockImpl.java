/*
 * PSI node for a property get or set accessor body. It sends Apex visitors to
 * visitPropertyAccessorCodeBlock and gets its statements, owner naming and visible declarations
 * from ApexPropertyAccessorCodeBlockMixin.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyAccessorCodeBlockImpl extends ApexPropertyAccessorCodeBlockMixin implements ApexPropertyAccessorCodeBlock {

  public ApexPropertyAccessorCodeBlockImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPropertyAccessorCodeBlock(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to generic PSI dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }
}
