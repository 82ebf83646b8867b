/*
 * Wraps a parsed DAY_IN_WEEK date function node and exposes its keyword token and its optional
 * inner left-hand-side expression. Visitors dispatch through accept, and both getters look only at
 * the direct children of the wrapped AST node.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlDayInWeek;
import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlDayInWeekImpl extends ASTWrapperPsiElement implements ApexSoqlDayInWeek {

  public ApexSoqlDayInWeekImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayInWeek(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Type check first, so that only Apex visitors receive the typed callback.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns the first direct child of the expression type, or null when it is absent.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getDayInWeek() {
    // Guaranteed by the grammar rule that builds this node; notNullChild guards against a broken
    // tree.
    return notNullChild(findChildByType(DAY_IN_WEEK));
  }

}
