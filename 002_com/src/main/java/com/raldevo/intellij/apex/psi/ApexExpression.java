/*
 * Common supertype of Apex expression nodes; it adds no members to PsiElement.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexExpression extends PsiElement {
}
