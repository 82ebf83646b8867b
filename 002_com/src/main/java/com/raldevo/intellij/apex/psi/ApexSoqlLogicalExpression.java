package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

/**
 * Common base of the AND/OR/NOT conditions of a SOQL where clause.
 */
public interface ApexSoqlLogicalExpression extends PsiElement {
}
