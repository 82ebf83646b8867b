/*
 * Implements the parse-tree element for a not-equals expression in the embedded markup language.
 * It routes visitors to the language-specific visit method and exposes two kinds of children,
 * found on demand: the operand expressions and the NOTEQ operator token. Every @NotNull argument
 * and result is checked through one static helper, which throws with a formatted message naming
 * the parameter or the method.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupNotEqualsExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupNotEqualsExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupNotEqualsExpression {

  public EmbeddedMarkupNotEqualsExpressionImpl(@NotNull ASTNode node) {
    super(node);
    if (node == null) {
      $$$reportNull$$$0(0);
    }
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    visitor.visitNotEqualsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }
    // Only a visitor of the language's own type reaches visitNotEqualsExpression; any other
    // PsiElementVisitor falls back to the generic element handling in the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects only the direct children that are expressions, in source order, so the left operand
    // comes before the right one. PsiTreeUtil gives an empty list, not null, when no operand child
    // exists.
    @NotNull List<EmbeddedMarkupExpression> _result_ = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    if (_result_ == null) {
      $$$reportNull$$$0(3);
    }
    return _result_;
  }

  @Override
  @NotNull
  public PsiElement getNoteq() {
    // Looks for the operator token among the direct children; if it were absent, the check below
    // would turn the null into an IllegalStateException instead of returning it.
    PsiElement _result_ = findNotNullChildByType(EmbeddedMarkupTypes.NOTEQ);
    if (_result_ == null) {
      $$$reportNull$$$0(4);
    }
    return _result_;
  }

  /**
   * Indices 0 to 2 report a null argument (node for 0, visitor for 1 and 2) and throw
   * IllegalArgumentException. Indices 3 and 4 report a null result from getExpressionList or
   * getNoteq and throw IllegalStateException.
   */
  private static void $$$reportNull$$$0(int index) {
    String message;
    switch (index) {
      case 3:
      case 4:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] args;
    switch (index) {
      case 3:
      case 4:
        args = new Object[2];
        break;
      default:
        args = new Object[3];
        break;
    }
    switch (index) {
      case 1:
      case 2:
        args[0] = "visitor";
        break;
      case 3:
      case 4:
        args[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupNotEqualsExpressionImpl";
        break;
      default:
        args[0] = "node";
        break;
    }
    switch (index) {
      case 3:
        args[1] = "getExpressionList";
        break;
      case 4:
        args[1] = "getNoteq";
        break;
      default:
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupNotEqualsExpressionImpl";
        break;
    }
    // Return-value messages have only two placeholders (class and method), so args[2] stays unset
    // for indices 3 and 4. The argument messages use all three slots.
    switch (index) {
      case 1:
      case 2:
        args[2] = "accept";
        break;
      case 3:
      case 4:
        break;
      default:
        args[2] = "<init>";
        break;
    }
    String exceptionMessage = String.format(message, args);
    switch (index) {
      case 3:
      case 4:
        throw new IllegalStateException(exceptionMessage);
      default:
        throw new IllegalArgumentException(exceptionMessage);
    }
  }
}
