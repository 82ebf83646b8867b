/*
 * Types bitwise and, or and xor expressions. When both operands each resolve to exactly one type
 * and share the same INTEGER, LONG or BOOLEAN data type, that operand's type is the result. In
 * every other case the result is the three-element set of INTEGER, LONG and BOOLEAN.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexBitwiseAndExpression;
import com.raldevo.intellij.apex.psi.ApexBitwiseOrExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexXorExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$17 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$17(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        // Starts empty, so an expression of any other class goes straight to the three-type
        // fallback.
        List<ApexExpression> expList = Collections.emptyList();
        if (expression instanceof ApexBitwiseAndExpression) {
            expList = ((ApexBitwiseAndExpression) expression).getExpressionList();
        }
        else if (expression instanceof ApexBitwiseOrExpression) {
            expList = ((ApexBitwiseOrExpression) expression).getExpressionList();
        }
        else if (expression instanceof ApexXorExpression) {
            expList = ((ApexXorExpression) expression).getExpressionList();
        }
        // Any operand count other than two goes to the fallback.
        if (null != expList && expList.size() == 2) {
            final ApexExpression firstExpr = expList.get(0);
            final ApexExpression secondExpr = expList.get(1);
            // When both operands have the same single integer, long or boolean type, that is the result type
            final Set<ApexExpressionType> firstExprTypes = ApexExpressionUtil.getExpressionTypes(firstExpr);
            // An operand with several possible types, or none, is treated as ambiguous and also
            // leads to the fallback.
            if (null != firstExprTypes && firstExprTypes.size() == 1) {
                final ApexExpressionType possibleType = ContainerUtil.getFirstItem(firstExprTypes);
                final ApexDataType firstDataType = possibleType.getDataType();

                if (null != firstDataType) {
                    final Set<ApexExpressionType> secondExprTypes = ApexExpressionUtil.getExpressionTypes(secondExpr);
                    if (null != secondExprTypes && secondExprTypes.size() == 1) {
                        final ApexDataType secondDataType = ContainerUtil.getFirstItem(secondExprTypes).getDataType();
                        if (null != secondDataType && firstDataType == secondDataType) {
                            // Example: two INTEGER operands give a set holding the first operand's
                            // type object; an INTEGER with a LONG, or two DECIMAL operands, give
                            // the three-type set.
                            if (firstDataType == ApexDataType.INTEGER || firstDataType == ApexDataType.LONG || firstDataType == ApexDataType.BOOLEAN) {
                                return Collections.singleton(possibleType);
                            }
                        }
                    }
                }
            }
        }

        // The fallback types are built on this expression, and a new mutable HashSet is returned
        // on each call.
        return new HashSet<ApexExpressionType>(Arrays.asList(new ApexExpressionType(expression, ApexDataType.INTEGER),
                new ApexExpressionType(expression,
                        ApexDataType.LONG
                ),
                new ApexExpressionType(expression, ApexDataType.BOOLEAN)
        ));
    }
}
