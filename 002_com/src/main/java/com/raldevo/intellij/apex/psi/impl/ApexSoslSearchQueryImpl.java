/*
 * Wraps a parsed node whose search term is exposed through two optional children: a
 * bind-expression subtree, found by PSI interface, and a STRING_LITERAL token, found by token
 * type. Accept calls route Apex visitors to visitSoslSearchQuery.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoslSearchQuery;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslSearchQueryImpl extends ASTWrapperPsiElement implements ApexSoslSearchQuery {

  public ApexSoslSearchQueryImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // Rejects a null visitor with IllegalArgumentException before any dispatch.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslSearchQuery(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // Matches a composite child by its PSI interface rather than by token type; returns the first
    // direct match or null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
  }

  @Nullable
  public PsiElement getStringLiteral() {
    // Returns null when the node has no direct string-literal token child.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

  private static void reportNullViolation(int argument) {
    // Both codes build the same message, naming parameter 'visitor' and method accept.
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexSoslSearchQueryImpl", "accept");
    throw new IllegalArgumentException(message);
  }
}
