/*
 * PSI node for a System.runAs statement that exposes the System and runAs keyword tokens, its
 * argument list and its nested statement as child lookups. Reference resolution for the keywords
 * is inherited from ApexSystemRunAsStatementMixin, which reads the argument list through
 * getSystemRunAsArguments.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSystemRunAsStatementImpl extends ApexSystemRunAsStatementMixin implements ApexSystemRunAsStatement {
  public ApexSystemRunAsStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSystemRunAsStatement(this);
  }

  /**
   * Apex visitors are sent to visitSystemRunAsStatement, while other visitors get the default
   * element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexStatement getStatement() {
    // Returns the first direct ApexStatement child, or null when the parse produced none.
    return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
  }

  @Nullable
  public ApexSystemRunAsArguments getSystemRunAsArguments() {
    return PsiTreeUtil.getChildOfType(this, ApexSystemRunAsArguments.class);
  }

  @NotNull
  public PsiElement getRunas() {
    // findNotNullChildByType fails instead of returning null when the RUNAS token is absent, so
    // callers need no null check.
    PsiElement runas = findNotNullChildByType(ApexTypes.RUNAS);
    return runas;
  }

  @NotNull
  public PsiElement getSystem() {
    PsiElement system = findNotNullChildByType(ApexTypes.SYSTEM);
    return system;
  }
}
