/*
 * Condition node shared by flow statements; it exposes the tested expression with no nullness
 * contract.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexFlowControlCondition extends PsiElement {

  ApexExpression getExpression();

}
