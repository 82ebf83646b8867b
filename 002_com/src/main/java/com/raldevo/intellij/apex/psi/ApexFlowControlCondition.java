/*
 * Shared supertype for conditions such as the do-while condition, exposing the tested expression.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexFlowControlCondition extends PsiElement {

    ApexExpression getExpression();

}
