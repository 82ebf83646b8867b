/*
 * Marker supertype shared by the expression node interfaces here, adding nothing beyond
 * PsiElement.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

public interface EmbeddedMarkupExpression extends PsiElement {

}
