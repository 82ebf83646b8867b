/*
 * Wraps a SOSL FIND clause made of a mandatory FIND keyword token, an optional search query and an
 * optional argument-less label conversion. The optional parts are found by class among direct
 * children, while the keyword is found by its token type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslFindClause;
import com.raldevo.intellij.apex.psi.ApexSoslSearchQuery;
import com.raldevo.intellij.apex.psi.ApexSoslToLabelNoArgs;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslFindClauseImpl extends ASTWrapperPsiElement implements ApexSoslFindClause {

  public ApexSoslFindClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslFindClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends Apex visitors to visitSoslFindClause and leaves other visitors on the default PSI
    // path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoslSearchQuery getSoslSearchQuery() {
    // Null when the node has no search query child, so callers must check before use.
    return PsiTreeUtil.getChildOfType(this, ApexSoslSearchQuery.class);
  }

  @Override
  @Nullable
  public ApexSoslToLabelNoArgs getSoslToLabelNoArgs() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslToLabelNoArgs.class);
  }

  @Override
  @NotNull
  public PsiElement getFind() {
    // findChildByType matches the FIND element type among direct child nodes, and notNullChild
    // reports an error if it is missing.
    PsiElement temp = notNullChild(findChildByType(ApexTypes.FIND));
    return temp;
  }

}
