/*
 * Types every comparison expression it is registered for as BOOLEAN, bound to the expression
 * itself, without looking at the operand types; the equality and ordering operators all reach it
 * through the registry in EmbeddedMarkupExpressionUtil.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

final class ComparisonExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  ComparisonExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
  }
}
