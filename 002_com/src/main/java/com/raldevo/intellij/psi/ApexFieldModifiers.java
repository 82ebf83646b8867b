/*
 * Marker node for a field's modifier section, adding no accessors beyond PsiElement.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexFieldModifiers extends PsiElement {

}
