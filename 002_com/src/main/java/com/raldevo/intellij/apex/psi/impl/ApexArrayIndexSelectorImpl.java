/*
 * Wraps an array index selector node, sending Apex visitors to their own callback and exposing the
 * index expression as its first direct ApexExpression child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayIndexSelector;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexArrayIndexSelectorImpl extends ASTWrapperPsiElement implements ApexArrayIndexSelector {

  public ApexArrayIndexSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitArrayIndexSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // ApexVisitor instances get visitArrayIndexSelector; any other visitor takes the generic path
    // in the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexExpression getExpression() {
    // Searches direct children only and returns null when none was parsed, as in incomplete code.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

}
