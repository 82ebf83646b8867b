/*
 * Models a CALENDAR_QUARTER date function in a SOQL query, pairing a required CALENDAR_QUARTER
 * token with an optional left-hand-side child for the value it applies to. Both getters look only
 * at the direct children of the wrapped AST node.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlCalendarQuarter;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlCalendarQuarterImpl extends ASTWrapperPsiElement implements ApexSoqlCalendarQuarter {
  public ApexSoqlCalendarQuarterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlCalendarQuarter(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Gives the first direct left-hand-side child, or null if the parser produced none, so code
    // that reads the function's argument must allow for its absence.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getCalendarQuarter() {
    // Only the first direct CALENDAR_QUARTER token is returned. notNullChild upholds the @NotNull
    // contract, so this getter assumes the keyword is always present under this node.
    PsiElement notNullChild = notNullChild(findChildByType(ApexTypes.CALENDAR_QUARTER));
    return notNullChild;
  }

}
