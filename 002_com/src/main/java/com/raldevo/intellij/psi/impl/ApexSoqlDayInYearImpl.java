/*
 * PSI element for a parsed SOQL DAY_IN_YEAR node. It sends Apex visitors to their typed callback
 * and exposes two children of the wrapped AST node: an optional left-hand-side expression and the
 * required DAY_IN_YEAR keyword token. Each getter reads the tree afresh on every call, and nothing
 * is cached.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlDayInYear;
import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlDayInYearImpl extends ASTWrapperPsiElement implements ApexSoqlDayInYear {

  public ApexSoqlDayInYearImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayInYear(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor gets the typed callback; any other visitor takes the base class's
    // generic visitElement path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Searches direct children only and returns the first match, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getDayInYear() {
    // The keyword is required, so notNullChild turns its absence into an error instead of a null.
    return notNullChild(findChildByType(ApexTypes.DAY_IN_YEAR));
  }

}
