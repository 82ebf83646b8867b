/*
 * PSI node for a SOSL FIND clause, made of the mandatory FIND keyword, an optional search query
 * and an optional toLabel-without-arguments child. Apex visitors are routed to the find-clause
 * callback, and other visitors use the default element handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslFindClause;
import com.raldevo.intellij.psi.ApexSoslSearchQuery;
import com.raldevo.intellij.psi.ApexSoslToLabelNoArgs;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslFindClauseImpl extends ASTWrapperPsiElement implements ApexSoslFindClause {

  public ApexSoslFindClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslFindClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof ApexVisitor) {
        accept((ApexVisitor)visitor);
    } else {
        super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public ApexSoslSearchQuery getSoslSearchQuery() {
    // Both the search query and the toLabel child can be absent, so these getters return null
    // rather than failing when either child is missing.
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
    // Of the three children, only the FIND keyword is required, and it alone is read through
    // notNullChild.
    return notNullChild(findChildByType(ApexTypes.FIND));
  }

}
