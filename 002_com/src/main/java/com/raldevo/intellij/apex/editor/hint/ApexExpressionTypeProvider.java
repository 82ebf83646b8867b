/*
 * Provides the platform's expression type hint for Apex. getExpressionsAt gathers the
 * ApexExpression at the caret and each enclosing one, innermost first, then filters the list
 * through ApexExpressionUtil. getInformationHint renders the types of the expression the platform
 * picks, and getErrorHint supplies the message used when there is no expression.
 */
package com.raldevo.intellij.apex.editor.hint;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexExpressionTypeProvider extends ExpressionTypeProvider<ApexExpression> {

  @NotNull
  @Override
  @NlsContexts.HintText
  public String getInformationHint(@NotNull ApexExpression expression) {
    // The LinkedHashSet drops duplicate types but keeps the order the utility returned them in.
    Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>(ApexExpressionUtil.getExpressionTypes(expression));

    if (ContainerUtil.isEmpty(expressionTypes)) {
      return "<unknown>";

    } else if (expressionTypes.size() == 1) {
      // Type names are XML-escaped because the hint is shown as markup and generic names contain
      // angle brackets.
      return StringUtil.escapeXmlEntities(ContainerUtil.getFirstItem(expressionTypes).toTypeName(expression));

    } else {
      // Several candidate types are shown in brackets, for example two types render as "[String,
      // Integer]".
      return "[" +
          StringUtil.join(
              expressionTypes,
              expressionType -> StringUtil.escapeXmlEntities(expressionType.toTypeName(expression)),
              ", "
          ) + "]";

    }
  }

  @NotNull
  @Override
  @NlsContexts.HintText
  public String getErrorHint() {
    return "No expression found";
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionsAt(@NotNull PsiElement element) {
    List<ApexExpression> expressions = new LinkedList<>();

    // Non-strict lookup, so the element itself counts when it is already an expression.
    ApexExpression currentExpression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
    while (currentExpression != null) {
      expressions.add(currentExpression);
      // Strict lookup here is required: a non-strict call would return currentExpression again and
      // the loop would never end.
      currentExpression = IcPsiUtil.getParentOfType(currentExpression, ApexExpression.class, true);
    }
    ApexExpressionUtil.removeExpressionFragments(expressions, false);

    return expressions;
  }
}
