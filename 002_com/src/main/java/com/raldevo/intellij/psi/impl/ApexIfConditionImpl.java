/*
 * Wraps an if-condition node as a PSI element, sends visitors to the condition-specific callback
 * and exposes its first expression child. A null visitor is rejected with an
 * IllegalArgumentException before any dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIfCondition;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIfConditionImpl extends ASTWrapperPsiElement implements ApexIfCondition {
  public ApexIfConditionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitIfCondition(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Language-specific visitors get visitIfCondition; any other PsiElementVisitor falls back to
    // the generic ASTWrapperPsiElement handling.
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor)visitor);
    else
      super.accept(visitor);
  }

  @Nullable
  public ApexExpression getExpression() {
    // Only direct children are searched, and the first ApexExpression wins; null when there is
    // none.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

  private static void reportNull(int n) {
    // The index is ignored, so every call reports the visitor parameter of accept, whichever
    // overload passed it.
    String str = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "visitor", "com/raldevo/intellij/psi/impl/ApexIfConditionImpl", "accept" });

    throw new IllegalArgumentException(str);
  }
}
