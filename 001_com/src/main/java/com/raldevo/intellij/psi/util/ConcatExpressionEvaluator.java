/*
 * Types a concatenation expression as STRING, bound to the expression, whatever its operand types
 * are, so joining two numbers is still reported as STRING.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

final class ConcatExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  ConcatExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    return Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING));
  }
}
