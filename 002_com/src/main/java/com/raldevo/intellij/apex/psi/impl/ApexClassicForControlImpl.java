/*
 * Wraps the control part of a classic for loop as a PSI element and hands ApexVisitor instances to
 * visitClassicForControl. Three nullable getters each return the first direct child of their type,
 * for the init, the update and the expression parts, or null when that part is absent.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassicForControl;
import com.raldevo.intellij.apex.psi.ApexClassicForInit;
import com.raldevo.intellij.apex.psi.ApexClassicForUpdate;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassicForControlImpl extends ASTWrapperPsiElement implements ApexClassicForControl {
  public ApexClassicForControlImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassicForControl(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * PsiTreeUtil.getChildOfType looks only at direct children, so an element of the same type
   * nested deeper in the subtree is never returned here.
   */
  @Nullable
  public ApexClassicForInit getClassicForInit() {
    return PsiTreeUtil.getChildOfType(this, ApexClassicForInit.class);
  }

  @Nullable
  public ApexClassicForUpdate getClassicForUpdate() {
    return PsiTreeUtil.getChildOfType(this, ApexClassicForUpdate.class);
  }

  @Nullable
  public ApexExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

  /**
   * Whatever code it gets, this throws IllegalArgumentException naming the visitor parameter of
   * accept, because both callers pass it only when the visitor is null.
   */
  private static void $$$reportNull$$$0(int i) {
    String str2 = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor",
        "com/raldevo/intellij/psi/impl/ApexClassicForControlImpl", "accept");
    throw new IllegalArgumentException(str2);
  }
}
