/*
 * Represents a literal value used as a switch `when` label. Each getter looks up the first child
 * token of one literal kind (floating point, integer, `null`, or string) and returns null when
 * that kind is absent. Visitors are double-dispatched to `visitSwitchLiteral`.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSwitchLiteral;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchLiteralImpl extends ASTWrapperPsiElement implements ApexSwitchLiteral {
  public ApexSwitchLiteralImpl(ASTNode node) {
    super(node);
  }

  /**
   * Gives Apex visitors a dedicated callback for literal labels.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitSwitchLiteral(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Non-Apex visitors fall back to the generic element visit.
    if ((visitor instanceof ApexVisitor)) accept((ApexVisitor) visitor);
    else super.accept(visitor); 
  }
  @Nullable
  public PsiElement getFloatingPointLiteral() { return findChildByType(ApexTypes.FLOATING_POINT_LITERAL); }

  @Nullable
  public PsiElement getIntegerLiteral() {
    return findChildByType(ApexTypes.INTEGER_LITERAL);
  }
  @Nullable
  public PsiElement getNull() { return findChildByType(ApexTypes.NULL); }

  @Nullable
  public PsiElement getStringLiteral()
  {
    return findChildByType(ApexTypes.STRING_LITERAL);
  }
  /**
   * Both `accept` overloads share this single message, which names the `visitor` parameter, so the
   * index is ignored.
   */
  private static void reportNull(int index) {
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "visitor", "com/raldevo/intellij/psi/impl/ApexSwitchLiteralImpl", "accept" });

    throw new IllegalArgumentException(message);
  }
}
