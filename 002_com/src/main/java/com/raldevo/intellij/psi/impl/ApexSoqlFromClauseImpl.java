/*
 * Models a SOQL FROM clause as a PSI element over its syntax node, giving typed access to the
 * queried object, an alias and the keyword tokens. Only the FROM keyword is declared required. AS,
 * the alias and the object are each looked up among direct children and may be null. Visitors go
 * through the same Apex-aware dispatch as the other query nodes.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexSoqlFromClause;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFromClauseImpl extends ASTWrapperPsiElement implements ApexSoqlFromClause {

  public ApexSoqlFromClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFromClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAlias.class);
  }

  @Override
  @Nullable
  public ApexSoqlFromObject getSoqlFromObject() {
    // Only the first direct ApexSoqlFromObject child is returned, so callers must handle null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFromObject.class);
  }

  @Override
  @Nullable
  public PsiElement getAs() {
    // AS and the alias are looked up independently, so this class does not require one to be
    // present whenever the other is.
    return findChildByType(ApexTypes.AS);
  }

  @Override
  @NotNull
  public PsiElement getFrom() {
    // FROM is the one mandatory token here; notNullChild flags its absence as an error.
    return notNullChild(findChildByType(ApexTypes.FROM));
  }

}
