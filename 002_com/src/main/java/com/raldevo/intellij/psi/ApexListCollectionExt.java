/*
 * Adds the getList accessor for a list collection's element, with no nullness declared.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

public interface ApexListCollectionExt extends PsiElement {

  PsiElement getList();

}
