/*
 * PSI element for a plus expression in embedded markup. It is itself an expression, since it
 * extends EmbeddedMarkupExpressionImpl, and its operands are the expression children it holds.
 * Visitors that understand markup elements are sent to visitPlusExpression, and getExpressionList
 * collects the operand children. A null node, a null visitor or a null child list is reported
 * through $$$reportNull$$$0 with a code from 0 to 3.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPlusExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupPlusExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupPlusExpression {

  public EmbeddedMarkupPlusExpressionImpl(@NotNull ASTNode node) {
    super(node);
    if (node == null) $$$reportNull$$$0(0);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    visitor.visitPlusExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }
    // Only an EmbeddedMarkupVisitor reaches visitPlusExpression. Other visitors fall back to the
    // behaviour inherited from EmbeddedMarkupExpressionImpl.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupExpression> getExpressionList() {
    // Collects the direct children that are EmbeddedMarkupExpression instances, in tree order, so
    // a nested plus expression counts as one operand. Children of other types, such as the plus
    // token, are skipped.
    List<EmbeddedMarkupExpression> childrenOfTypeAsList = PsiTreeUtil
        .getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    if (childrenOfTypeAsList == null) {
      $$$reportNull$$$0(3);
    }
    return childrenOfTypeAsList;
  }

  /**
   * Code 0 is a null node in the constructor, and codes 1 and 2 are a null visitor in either
   * accept. All three give an IllegalArgumentException. Code 3 is a null list from
   * getExpressionList and gives an IllegalStateException.
   */
  private static void $$$reportNull$$$0(int n) {
    String format;
    switch (n) {
      case 3:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    int n2;
    switch (n) {
      case 3:
        n2 = 2;
        break;
      default:
        n2 = 3;
        break;
    }
    // Two slots for the return message (class and method); three for the argument message
    // (parameter, class and method).
    final Object[] array = new Object[n2];
    // The first slot holds the parameter name for codes 0 to 2, "node" or "visitor", and the class
    // path for code 3.
    switch (n) {
      case 1:
      case 2:
        array[0] = "visitor";
        break;
      case 3:
        array[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupPlusExpressionImpl";
        break;
      default:
        array[0] = "node";
        break;
    }
    switch (n) {
      case 3:
        array[1] = "getExpressionList";
        break;
      default:
        array[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupPlusExpressionImpl";
        break;
    }
    switch (n) {
      case 1:
      case 2:
        array[2] = "accept";
        break;
      case 3:
        break;
      default:
        array[2] = "<init>";
        break;
    }
    final String format2 = String.format(format, array);
    RuntimeException ex;
    switch (n) {
      case 3:
        ex = new IllegalStateException(format2);
        break;
      default:
        ex = new IllegalArgumentException(format2);
        break;
    }
    throw ex;
  }
}
