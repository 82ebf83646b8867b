/*
 * Infers an array expression's type from its element expressions. A non-empty list gets the common
 * numeric type of its elements, with OBJECT as the fallback, and an empty list gets the OBJECT
 * fallback set directly.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

final class ArrayExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  ArrayExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    EmbeddedMarkupArrayExpression arrayExpression = (EmbeddedMarkupArrayExpression)expression;
    List<EmbeddedMarkupExpression> expressions = arrayExpression.getExpressionList();

    if (!ContainerUtil.isEmpty(expressions)) {
      // For example, all-INTEGER elements give INTEGER, and adding a LONG widens the result to
      // LONG. Any non-numeric element, such as a STRING, gives OBJECT.
      ApexExpressionType commonType = EmbeddedMarkupExpressionUtil.getCommonExpressionType(expression.getProject(), expressions, EmbeddedMarkupExpressionUtil.getFallbackExpressionType(expression.getProject()));

      return Collections.singleton(commonType);
    } else {
      return EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject());
    }
  }
}
