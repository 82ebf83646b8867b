/*
 * Marker node for method modifiers that adds no accessors beyond PsiElement.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexMethodModifiers extends PsiElement {
}
