/*
 * Marker node for variable modifiers, with no accessors beyond the base element.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexVariableModifiers extends PsiElement {

}
