/*
 * Infers an arithmetic expression's type from its operands. It collects the direct child
 * expressions and asks EmbeddedMarkupExpressionUtil for their common numeric type, using DECIMAL
 * bound to this expression as the fallback.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class ArithmeticExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  ArithmeticExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    List<EmbeddedMarkupExpression> operands = new LinkedList<EmbeddedMarkupExpression>();
    PsiElement[] children = expression.getChildren();

    // Only children that are themselves expressions count as operands, and other child elements
    // are skipped. For example, an INTEGER and a DECIMAL operand widen to DECIMAL, while a STRING
    // operand gives the DECIMAL fallback.
    for (PsiElement element : children) {
      if (element instanceof EmbeddedMarkupExpression) {
        operands.add((EmbeddedMarkupExpression)element);
      }
    }

    ApexExpressionType commonExpressionType = EmbeddedMarkupExpressionUtil.getCommonExpressionType(expression.getProject(), operands, new ApexExpressionType(expression, ApexDataType.DECIMAL));
    return Collections.singleton(commonExpressionType);
  }
}
