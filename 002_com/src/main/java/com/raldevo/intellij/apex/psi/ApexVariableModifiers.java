/*
 * Marks a variable modifiers node; it declares no members beyond PsiElement's own.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexVariableModifiers extends PsiElement {

}
