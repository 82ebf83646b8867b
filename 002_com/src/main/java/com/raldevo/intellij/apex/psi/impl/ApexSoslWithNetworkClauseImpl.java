/*
 * Wraps a parsed SOSL WITH NETWORK clause node as a PSI element for Apex visitors and callers. The
 * WITH and NETWORK keywords are required. The value part is looked up through separate nullable
 * getters for an IN token, a string literal, a bind expression and a parenthesized set, so callers
 * test each for null to learn which form was parsed.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoslWithNetworkClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoslWithNetworkClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithNetworkClause {

  public ApexSoslWithNetworkClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslWithNetworkClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // getChildOfType returns the first direct child of the given class or null, so a bind
    // expression nested inside the parenthesized set is not returned here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
  }

  @Override
  @Nullable
  public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
  }

  @Override
  @Nullable
  public PsiElement getIn() {
    return findChildByType(IN);
  }

  @Override
  @NotNull
  public PsiElement getNetwork() {
    return notNullChild(findChildByType(NETWORK));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(STRING_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    return notNullChild(findChildByType(WITH));
  }

}
