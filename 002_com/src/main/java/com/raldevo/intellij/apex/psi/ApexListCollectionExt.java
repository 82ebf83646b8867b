/*
 * Supplies the list keyword element to list type nodes.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexListCollectionExt extends PsiElement {
    PsiElement getList();
}
