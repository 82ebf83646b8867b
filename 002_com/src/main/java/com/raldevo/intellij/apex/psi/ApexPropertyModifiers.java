/*
 * A PSI element for property modifiers that declares no accessors of its own.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexPropertyModifiers extends PsiElement {

}
