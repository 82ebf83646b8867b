/*
 * Wraps a parsed SOQL offset clause node as a PSI element, giving typed access to its keyword and
 * to its value, which may be an integer literal child or a bind expression child. Visitors reach
 * it through the two accept overloads, and the getters search the node's direct children on every
 * call.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlOffsetClauseImpl extends ASTWrapperPsiElement implements ApexSoqlOffsetClause {

  public ApexSoqlOffsetClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull
                     ApexVisitor visitor) {
    visitor.visitSoqlOffsetClause(this);
  }

  @Override
  public void accept(@NotNull
                     PsiElementVisitor visitor) {
    // Apex visitors get the typed visitSoqlOffsetClause callback; any other visitor falls back to
    // the generic platform handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    return findChildByType(ApexTypes.INTEGER_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getOffset() {
    // The keyword is treated as required: notNullChild throws instead of returning null when no
    // OFFSET token child exists.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.OFFSET));
    return psiElement;
  }

}
