/*
 * Types every logical expression it is registered for, unary not included, as BOOLEAN bound to the
 * expression, without checking whether its operands are boolean.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

final class LogicalExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  LogicalExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
  }
}
