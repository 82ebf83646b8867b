/*
 * Maps a literal expression to a type by the token it holds. Integer gives INTEGER, floating point
 * gives DECIMAL, and either string quote style gives STRING. True or false gives BOOLEAN, null
 * gives NULL, and anything else falls back to OBJECT.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupLiteralExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

final class LiteralExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  LiteralExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    EmbeddedMarkupLiteralExpression literal = (EmbeddedMarkupLiteralExpression)expression;

    // The checks run in this order and the first token present wins. Each result is bound to the
    // literal expression, and a floating-point literal becomes DECIMAL, never DOUBLE.
    if (literal.getIntegerLiteral() != null) {
      return Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER));
    } else if (literal.getFloatingPointLiteral() != null) {
      return Collections.singleton(new ApexExpressionType(expression, ApexDataType.DECIMAL));
    } else if (literal.getStringLiteralQuot() != null || literal.getStringLiteralApos() != null) {
      return Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
    } else if (literal.getTrue() != null || literal.getFalse() != null) {
      return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
    } else if (literal.getNull() != null) {
      return Collections.singleton(new ApexExpressionType(expression, ApexDataType.NULL));
    } else {
      return EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject());
    }
  }
}
