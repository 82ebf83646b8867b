/*
 * Types a this expression: when it wraps a real nested expression, that expression's types are
 * returned, and otherwise the single type is the enclosing type declaration.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

class ApexExpressionUtil$11 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$11(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        final ApexThisExpression thisExpression = (ApexThisExpression) expression;

        // Use the types of the nested expression unless it is the completion placeholder
        final ApexExpression childExpression = thisExpression.getExpression();
        // During code completion the placeholder appears in the text, so a nested expression
        // containing it is ignored and the enclosing type is used instead.
        if (null != childExpression && !StringUtil.contains(childExpression.getText(), CompletionUtil.DUMMY_IDENTIFIER_TRIMMED)) {
            return ApexExpressionUtil.getExpressionTypes(childExpression);
        }

        final ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(thisExpression);
        // Returns null, not an empty set, when there is no enclosing type declaration.
        return null != typeDeclaration ? Collections.singleton(new ApexExpressionType(expression, typeDeclaration)) : null;
    }
}
