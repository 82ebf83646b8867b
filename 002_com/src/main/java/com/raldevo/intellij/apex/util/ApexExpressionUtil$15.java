/*
 * Gives each handled expression the single type BOOLEAN, whatever its operands are.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

class ApexExpressionUtil$15 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$15(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        // A new immutable singleton is built on each call and carries this expression as its
        // source element.
        return Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN));
    }
}
