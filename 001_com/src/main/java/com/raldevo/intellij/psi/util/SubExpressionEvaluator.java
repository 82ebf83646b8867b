/*
 * Gives a sub-expression the types of the single expression it wraps by passing that inner
 * expression back to EmbeddedMarkupExpressionUtil, so nested sub-expressions resolve recursively
 * down to the innermost one.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSubExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

final class SubExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  SubExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    EmbeddedMarkupSubExpression subExpression = (EmbeddedMarkupSubExpression)expression;

    return EmbeddedMarkupExpressionUtil.getExpressionTypes(subExpression.getExpression());
  }
}
