/*
 * Logical expression contract giving its operands as a list, with no nullness declared.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexLogicalExpression extends PsiElement {

  List<ApexExpression> getExpressionList();

}
