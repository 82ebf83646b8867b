/*
 * Infers a reference expression's type from the last expression in its list, which is evaluated
 * recursively through EmbeddedMarkupExpressionUtil. An empty list starts from the OBJECT fallback
 * instead. In both cases the expression's selectors are applied afterwards, so an index selector
 * turns a list type into its element type.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupRefExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

final class RefExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  RefExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    EmbeddedMarkupRefExpression refExpression = (EmbeddedMarkupRefExpression)expression;
    List<EmbeddedMarkupExpression> expressions = refExpression.getExpressionList();

    if (!ContainerUtil.isEmpty(expressions)) {
      Set<ApexExpressionType> expressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(ContainerUtil.getLastItem(expressions));

      return adjustForSelectors(expressionTypes, refExpression.getSelectorList());
    } else {
      return adjustForSelectors(EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject()), refExpression.getSelectorList());
    }
  }
}
