/*
 * Represents a simple reference expression: a required identifier optionally followed by
 * selectors. It extends ApexSimpleRefExpressionMixin and adds child lookups and visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSimpleRefExpressionImpl extends ApexSimpleRefExpressionMixin implements ApexSimpleRefExpression {
  public ApexSimpleRefExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSimpleRefExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexIdentifier getIdentifier() {
    // notNullChild turns a missing identifier into an error instead of a null result, which keeps
    // the NotNull contract.
    ApexIdentifier identifier = notNullChild(PsiTreeUtil.getChildOfType(this, ApexIdentifier.class));
    return identifier;
  }

  @Override
  @Nullable
  public ApexSelectors getSelectors() {
    // Null for a bare name with nothing after it; otherwise the first selectors child is returned.
    return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
  }
}
