/*
 * Supertype shared by the expression nodes; it adds no members beyond PsiElement.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface EmbeddedMarkupExpression extends PsiElement {

}
