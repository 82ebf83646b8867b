package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

/**
 * Base contract adding getSet to a PsiElement, with no nullness annotation.
 */
abstract public interface ApexSetCollectionExt extends PsiElement {

  PsiElement getSet();
}
