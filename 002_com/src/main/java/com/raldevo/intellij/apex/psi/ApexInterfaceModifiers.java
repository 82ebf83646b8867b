/*
 * Modifier node for interfaces that has no typed accessors. Read its children through the generic
 * PsiElement API.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexInterfaceModifiers extends PsiElement {

}
