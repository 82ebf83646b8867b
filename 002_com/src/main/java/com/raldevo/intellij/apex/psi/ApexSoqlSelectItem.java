package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

/**
 * Common base of the items of a SOQL select list.
 */
public interface ApexSoqlSelectItem extends PsiElement {
}
