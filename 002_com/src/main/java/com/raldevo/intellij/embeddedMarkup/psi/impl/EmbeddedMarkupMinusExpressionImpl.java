/*
 * Represents a minus expression in embedded markup as a PSI node. It sends language visitors to
 * visitMinusExpression and exposes its operands as the expression nodes that are its direct
 * children, in tree order.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMinusExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupMinusExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupMinusExpression {
  public EmbeddedMarkupMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
    // A null node is reported as IllegalArgumentException through index 0.
    if (node == null) {
      $$$reportNull$$$0(0);
    }
  }

  @Override
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    visitor.visitMinusExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }
    // An EmbeddedMarkupVisitor gets visitMinusExpression. Any other visitor is handed to the
    // superclass accept instead.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Only direct children are collected. If an operand is itself an expression, its own operands
    // stay inside that child. With no child expressions the result is an empty list, not null.
    List<EmbeddedMarkupExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    if (expressions == null) {
      $$$reportNull$$$0(3);
    }

    return expressions;
  }

  private static void $$$reportNull$$$0(int i) {
    String message_pattern = (i == 3)
      ? "@NotNull method %s.%s must not return null"
      : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object[] objects = new Object[3];
    switch (i) {
      default:
        objects[0] = "node";
        break;
      case 1:
      case 2:
        objects[0] = "visitor";
        break;
      case 3:
        objects[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMinusExpressionImpl";
        break;
    }
    switch (i) {
      default:
        objects[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMinusExpressionImpl";
        break;
      case 3:
        objects[1] = "getExpressionList";
        break;
    }
    switch (i) {
      default:
        objects[2] = "<init>";
        break;
      case 1:
      case 2:
        objects[2] = "accept";
        break;
      case 3:
        break;
    }
    String message = String.format(message_pattern, objects);
    throw (i != 3) ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
