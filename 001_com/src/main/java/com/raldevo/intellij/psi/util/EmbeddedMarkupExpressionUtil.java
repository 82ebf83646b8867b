/*
 * Dispatches type inference for embedded markup expressions. A static map, filled once in the
 * class initializer, ties each expression element type to its evaluator. getExpressionTypes looks
 * up the evaluator for an expression and falls back to an OBJECT type when none is registered.
 * Evaluators call back into getExpressionTypes for their sub-expressions, so inference recurses
 * down the tree, while getCommonExpressionType merges operand types by numeric widening.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupExpressionUtil implements EmbeddedMarkupTypes {
  private static final Logger LOG = Logger.getInstance(EmbeddedMarkupExpressionUtil.class);

  /**
   * The same evaluator instance appears under every element type it supports, and the map is
   * written only during static initialization.
   */
  private static final Map<IElementType, EmbeddedMarkupExpressionTypeEvaluator> EXPRESSION_TYPE_EVALUATORS = new HashMap<IElementType, EmbeddedMarkupExpressionTypeEvaluator>();

  static {
    register(new SubExpressionEvaluator(SUB_EXPRESSION));
    register(new RefExpressionEvaluator(REF_EXPRESSION));
    register(new SimpleRefExpressionEvaluator(SIMPLE_REF_EXPRESSION));
    register(new ArrayExpressionEvaluator(ARRAY_EXPRESSION));
    register(new FunctionExpressionEvaluator(FUNCTION_EXPRESSION));
    register(new GlobalVariableExpressionEvaluator(GLOBAL_VARIABLE_EXPRESSION));
    register(new ComparisonExpressionEvaluator(EQUALS_EXPRESSION, NOT_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION, GREATER_THAN_EXPRESSION, LESS_THAN_EQUALS_EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION));
    register(new LogicalExpressionEvaluator(OR_EXPRESSION, AND_EXPRESSION, UNARY_NOT_EXPRESSION));
    register(new ArithmeticExpressionEvaluator(PLUS_EXPRESSION, MINUS_EXPRESSION, MULTIPLY_EXPRESSION, DIVIDE_EXPRESSION, EXPONENT_EXPRESSION, UNARY_PLUS_EXPRESSION, UNARY_MINUS_EXPRESSION));
    register(new ConcatExpressionEvaluator(CONCAT_EXPRESSION));
    register(new LiteralExpressionEvaluator(LITERAL_EXPRESSION));
  }

  private EmbeddedMarkupExpressionUtil() {

  }

  /**
   * Unlike the types evaluators build from an expression, this fallback is bound only to the
   * project, not to a PSI element.
   */
  static ApexExpressionType getFallbackExpressionType(Project project) {
    return new ApexExpressionType(project, ApexDataType.OBJECT);
  }

  static Set<ApexExpressionType> getFallbackExpressionTypes(Project project) {
    return Collections.singleton(getFallbackExpressionType(project));
  }

  /**
   * A null or empty list returns the fallback. Otherwise the result starts at INTEGER and widens
   * per operand: DECIMAL unless DOUBLE was reached, DOUBLE always, and LONG only over INTEGER. For
   * example, INTEGER, LONG, DOUBLE gives LONG, then DOUBLE, and a later DECIMAL keeps DOUBLE.
   */
  static ApexExpressionType getCommonExpressionType(Project project, List<EmbeddedMarkupExpression> expressions, ApexExpressionType fallbackType) {
    if (expressions == null || expressions.size() == 0) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Using " + fallbackType + " for empty expression list.");
      }
      return fallbackType;
    } else {
      ApexExpressionType commonType = new ApexExpressionType(project, ApexDataType.INTEGER);
      Set<IElementType> elementTypes = new LinkedHashSet<IElementType>();

      for (EmbeddedMarkupExpression expression : expressions) {
        elementTypes.add(ApexPsiUtil.getElementType(expression));

        // Widen the numeric type as needed; any non-numeric operand yields the fallback type
        for (ApexExpressionType expressionType : getExpressionTypes(expression)) {
          if (expressionType.getDataType() == ApexDataType.DECIMAL && commonType.getDataType() != ApexDataType.DOUBLE) {
            commonType = new ApexExpressionType(expression, ApexDataType.DECIMAL);
          } else if (expressionType.getDataType() == ApexDataType.DOUBLE) {
            commonType = new ApexExpressionType(expression, ApexDataType.DOUBLE);
          } else if (expressionType.getDataType() == ApexDataType.LONG && commonType.getDataType() == ApexDataType.INTEGER) {
            commonType = new ApexExpressionType(expression, ApexDataType.LONG);
          } else if (expressionType.getDataType() != ApexDataType.INTEGER) {
            commonType = fallbackType;
            // This break leaves only the loop over this operand's types; the check below ends the
            // operand loop.
            break;
          }
        }

        // The comparison is by data type, so a widened type that matches the fallback also stops
        // the scan. For arithmetic, where the fallback is DECIMAL, reaching DECIMAL ends the loop.
        if (commonType.getDataType() == fallbackType.getDataType()) {
          break;
        }
      }

      // elementTypes is gathered only for this debug message.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Using " + commonType + " for expressions of type " + elementTypes);
      }

      return commonType;
    }
  }

  /**
   * Each supported element type maps to this evaluator, replacing any earlier entry.
   */
  private static void register(EmbeddedMarkupExpressionTypeEvaluator evaluator) {
    for (IElementType elementType : evaluator.getSupportedExpressions()) {
      EXPRESSION_TYPE_EVALUATORS.put(elementType, evaluator);
    }
  }

  /**
   * An element type with no registered evaluator gets the OBJECT fallback set, which still reads
   * the expression's project.
   */
  public static Set<ApexExpressionType> getExpressionTypes(EmbeddedMarkupExpression expression) {
    IElementType elementType = expression != null ? ApexPsiUtil.getElementType(expression) : null;
    final EmbeddedMarkupExpressionTypeEvaluator evaluator = elementType != null ? EXPRESSION_TYPE_EVALUATORS.get(elementType) : null;

    if (null != evaluator) {
      return evaluator.getExpressionTypes(expression);
    } else {
      return getFallbackExpressionTypes(expression.getProject());
    }
  }
}
