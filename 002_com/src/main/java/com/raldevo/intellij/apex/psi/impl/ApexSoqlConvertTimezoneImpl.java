/*
 * Gives typed access to a time-zone-conversion node in the SOQL syntax tree. It exposes a required
 * keyword token and an optional left-hand-side expression, and finds both by searching direct
 * children on every call without caching. Apex visitors are routed to their dedicated callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlConvertTimezone;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoqlConvertTimezoneImpl extends ASTWrapperPsiElement implements ApexSoqlConvertTimezone {

  public ApexSoqlConvertTimezoneImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlConvertTimezone(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitSoqlConvertTimezone; any other visitor takes the base accept, so
    // generic tree walkers still see the node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Null when no direct child is a left-hand-side expression; deeper descendants are not
    // searched.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getConverttimezone() {
    // The keyword is required here, so a missing token throws instead of yielding null.
    return notNullChild(findChildByType(CONVERTTIMEZONE));
  }

}
