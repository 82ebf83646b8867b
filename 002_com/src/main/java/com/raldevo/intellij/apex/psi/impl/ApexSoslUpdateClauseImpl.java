/*
 * Wraps a parsed SOSL UPDATE clause node as a PSI element, letting Apex visitors dispatch to a
 * typed callback and exposing the clause's UPDATE keyword token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslUpdateClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoslUpdateClauseImpl extends ASTWrapperPsiElement implements ApexSoslUpdateClause {

  public ApexSoslUpdateClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslUpdateClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor gets the typed callback; any other visitor falls back to the generic PSI
    // handling in the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getUpdate() {
    return notNullChild(findChildByType(UPDATE));
  }

}
