/*
 * Common interface that lets unary operator nodes expose their operand expression through one
 * method.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexUnaryExpression extends PsiElement {

  ApexExpression getExpression();

}
