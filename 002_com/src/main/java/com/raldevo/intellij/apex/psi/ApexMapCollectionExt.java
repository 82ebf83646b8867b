/*
 * Supplies the map keyword element to map type nodes.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexMapCollectionExt extends PsiElement {
    PsiElement getMap();
}
