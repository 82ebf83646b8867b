/*
 * Represents a multiply expression in embedded markup as a PSI node. It sends language visitors to
 * visitMultiplyExpression and exposes its operands as the expression nodes that are its direct
 * children, in tree order.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMultiplyExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupMultiplyExpressionImpl
  extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupMultiplyExpression
{

  public EmbeddedMarkupMultiplyExpressionImpl(@NotNull ASTNode node) {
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
    visitor.visitMultiplyExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }
    // An EmbeddedMarkupVisitor gets visitMultiplyExpression. Any other visitor is handled by the
    // superclass accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Returns the direct EmbeddedMarkupExpression children only, so nested operands of a child
    // expression are not flattened in. If there are none the list is empty.
    List<EmbeddedMarkupExpression> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    if (_list == null) {
      $$$reportNull$$$0(3);
    }
    return _list;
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
        objects[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMultiplyExpressionImpl";
        break;
    }
    switch (i) {
      default:
        objects[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMultiplyExpressionImpl";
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
