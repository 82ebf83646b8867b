/*
 * Infers a function call's type by looking up the function name in FUNCTION_RETURN_TYPES; only the
 * name matters, and the argument types play no part.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

final class FunctionExpressionEvaluator extends EmbeddedMarkupExpressionTypeEvaluator {
  FunctionExpressionEvaluator(IElementType... supportedExpressions) {
    super(supportedExpressions);
  }

  public final Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    EmbeddedMarkupFunctionExpression functionExpression = (EmbeddedMarkupFunctionExpression)expression;
    EmbeddedMarkupFunctionName functionName = functionExpression.getFunctionName();

    if (functionName != null) {
      String name = functionName.getName();
      ApexDataType dataType = EmbeddedMarkupLanguageElement.FUNCTION_RETURN_TYPES.get(name);

      if (dataType != null) {
        // The type is bound only to the project, not to the call expression.
        ApexExpressionType functionType = new ApexExpressionType(expression.getProject(), dataType);

        return Collections.singleton(functionType);
      }
    }

    // A call with no name, or with a name missing from the table, gets the OBJECT fallback set.
    return EmbeddedMarkupExpressionUtil.getFallbackExpressionTypes(expression.getProject());
  }
}
