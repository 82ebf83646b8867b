/*
 * Wraps a parsed SOQL update-clause node in the PSI tree, sends Apex-aware visitors to their own
 * callback and exposes the clause's keyword token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlUpdateClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlUpdateClauseImpl extends ASTWrapperPsiElement implements ApexSoqlUpdateClause {

  public ApexSoqlUpdateClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlUpdateClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor has visitSoqlUpdateClause; any other visitor falls back to the inherited
    // generic element dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getUpdate() {
    // findChildByType searches only direct children, and notNullChild marks the UPDATE keyword as
    // a required part of this node.
    return notNullChild(findChildByType(ApexTypes.UPDATE));
  }

}
