/*
 * Represents a whole catch clause: it combines the declaration handling inherited from
 * ApexCatchClauseMixin with accessors for its CATCH keyword, formal parameters and block. The
 * mixin's declaration collection uses getCatchFormalParameters and getCatchBlock defined here, and
 * both return null when that part is absent from the tree.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCatchBlock;
import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCatchClauseImpl extends ApexCatchClauseMixin implements ApexCatchClause {

  public ApexCatchClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitCatchClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors reach the generic dispatch inherited through the mixin.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexCatchBlock getCatchBlock() {
    return (ApexCatchBlock)PsiTreeUtil.getChildOfType(this, ApexCatchBlock.class);
  }

  @Override
  @Nullable
  public ApexCatchFormalParameters getCatchFormalParameters() {
    return (ApexCatchFormalParameters)PsiTreeUtil.getChildOfType(this, ApexCatchFormalParameters.class);
  }

  @Override
  @NotNull
  public PsiElement getCatch() {
    // The CATCH keyword must be present, and notNullChild rejects a clause whose node lacks it.
    PsiElement _result = notNullChild(findChildByType(ApexTypes.CATCH));
    return _result;
  }

}
