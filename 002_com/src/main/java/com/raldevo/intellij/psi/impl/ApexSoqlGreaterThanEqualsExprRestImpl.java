/*
 * Wraps the right-hand part of a SOQL greater-than-or-equals comparison as a PSI element. It
 * routes ApexVisitors to visitSoqlGreaterThanEqualsExprRest and offers the compared value as an
 * optional child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlGreaterThanEqualsExprRest;
import com.raldevo.intellij.psi.ApexSoqlValue;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlGreaterThanEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlGreaterThanEqualsExprRest {

  public ApexSoqlGreaterThanEqualsExprRestImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitSoqlGreaterThanEqualsExprRest(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlValue getSoqlValue() {
    // Returns the first direct ApexSoqlValue child, or null when the value is absent, for example
    // in incomplete text being edited.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
  }

  /**
   * Any index gives the same IllegalArgumentException about the visitor parameter of accept.
   */
  private static void $$$reportNull$$$0( int index )
  {
    throw new IllegalArgumentException(
        String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
            new Object[] { "visitor", "com/raldevo/intellij/psi/impl/ApexSoqlGreaterThanEqualsExprRestImpl", "accept" })
    );
  }

}
