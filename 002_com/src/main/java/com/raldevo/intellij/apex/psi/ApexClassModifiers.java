/*
 * Node grouping a class's modifiers; it declares no typed child getters.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexClassModifiers extends PsiElement {

}
