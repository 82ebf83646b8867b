/*
 * Wraps a parsed SOQL USING SCOPE clause node, with typed access to its required USING keyword,
 * its optional SCOPE keyword and its optional filter-scope subtree. Apex visitors are routed to
 * visitSoqlUsingScopeClause. Each getter reads the wrapped node's direct children on every call,
 * and nothing is cached.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlFilterScope;
import com.raldevo.intellij.psi.ApexSoqlUsingScopeClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlUsingScopeClauseImpl extends ASTWrapperPsiElement implements ApexSoqlUsingScopeClause {

  public ApexSoqlUsingScopeClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlUsingScopeClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor gets the specific callback; other visitors take the inherited path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlFilterScope getSoqlFilterScope() {
    // Returns the first direct child that is an ApexSoqlFilterScope, or null when the clause has
    // none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFilterScope.class);
  }

  @Override
  @Nullable
  public PsiElement getScope() {
    // Nullable, unlike getUsing, so the clause may lack a SCOPE token.
    return findChildByType(ApexTypes.SCOPE);
  }

  @Override
  @NotNull
  public PsiElement getUsing() {
    return notNullChild(findChildByType(ApexTypes.USING));
  }

}
