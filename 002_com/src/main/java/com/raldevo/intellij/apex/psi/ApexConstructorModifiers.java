/*
 * Modifier node of a constructor; it offers only the inherited PsiElement methods.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexConstructorModifiers extends PsiElement {

}
