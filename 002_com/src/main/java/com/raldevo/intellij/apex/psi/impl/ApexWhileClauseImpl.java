/*
 * PSI node for a while clause, which holds the WHILE keyword and, optionally, a do-while
 * condition. Apex visitors reach visitWhileClause, and any other visitor gets the default element
 * handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDoWhileCondition;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.ApexWhileClause;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWhileClauseImpl extends ASTWrapperPsiElement implements ApexWhileClause {

  public ApexWhileClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitWhileClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexDoWhileCondition getDoWhileCondition() {
    // Null when no condition child has been parsed, so callers must check before using the
    // condition.
    return PsiTreeUtil.getChildOfType(this, ApexDoWhileCondition.class);
  }

  @Override
  @NotNull
  public PsiElement getWhile() {
    // findChildByType searches only direct children for the WHILE token, and notNullChild throws
    // if it is absent, so callers can rely on a non-null keyword.
    return notNullChild(findChildByType(ApexTypes.WHILE));
  }

}
