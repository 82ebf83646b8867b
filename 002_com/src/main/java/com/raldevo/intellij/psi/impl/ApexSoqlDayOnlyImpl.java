/*
 * PSI element for a parsed SOQL DAY_ONLY node, wrapping its AST node. It dispatches Apex visitors
 * to visitSoqlDayOnly and reads two children on demand: an optional left-hand-side expression and
 * the DAY_ONLY keyword token, which must exist.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlDayOnly;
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

public class ApexSoqlDayOnlyImpl extends ASTWrapperPsiElement implements ApexSoqlDayOnly {

  public ApexSoqlDayOnlyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDayOnly(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors, such as the platform's own inspections, go through the inherited accept
    // and see a generic element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Looks only at immediate children; the first one of this type is returned, or null if absent.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getDayOnly() {
    // Missing keyword tokens raise an error through notNullChild rather than returning null.
    return notNullChild(findChildByType(ApexTypes.DAY_ONLY));
  }
}
