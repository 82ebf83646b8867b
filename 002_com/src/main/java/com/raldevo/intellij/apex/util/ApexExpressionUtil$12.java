/*
 * Types a super expression: the nested expression's own types are used unless it holds the
 * completion placeholder, and otherwise the result is the base class of the enclosing class.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

class ApexExpressionUtil$12 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$12(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        final ApexSuperExpression superExpression = (ApexSuperExpression) expression;

        // Use the types of the nested expression unless it is the completion placeholder
        final ApexExpression childExpression = superExpression.getExpression();
        // Skipping text that contains the completion placeholder keeps a half-typed name from
        // being evaluated, and the base class type is used instead.
        if (null != childExpression && !StringUtil.contains(childExpression.getText(), CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
            return ApexExpressionUtil.getExpressionTypes(childExpression);
        }

        final ApexClassDeclaration currentClassDeclaration = ApexPsiUtil.getContainingClassDeclaration(superExpression);
        // A missing enclosing class and a class without a base class both end in a null return
        // rather than an empty set.
        final ApexClassDeclaration baseClassDeclaration = null != currentClassDeclaration ? currentClassDeclaration.getBaseClassDeclaration(
        ) : null;
        return null != baseClassDeclaration ? Collections.singleton(new ApexExpressionType(expression, baseClassDeclaration)) : null;
    }
}
