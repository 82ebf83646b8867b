/*
 * Represents a break statement node, sends Apex visitors to their break callback and gives access
 * to its BREAK keyword token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBreakStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexBreakStatementImpl extends ApexStatementImpl implements ApexBreakStatement {

  public ApexBreakStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBreakStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Generic visitors fall through to the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getBreak() {
    // The keyword is required, so notNullChild rejects a node with no BREAK child instead of
    // returning null.
    PsiElement _result = notNullChild(findChildByType(ApexTypes.BREAK));
    return _result;
  }

}
