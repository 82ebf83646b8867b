/*
 * Adds the getMap accessor for a map collection's element, with no nullness declared.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexMapCollectionExt extends PsiElement {

  PsiElement getMap();

}
