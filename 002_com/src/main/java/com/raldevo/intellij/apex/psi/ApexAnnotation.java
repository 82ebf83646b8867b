package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

/**
 * Common base of every annotation node.
 */
public interface ApexAnnotation extends PsiElement {
}
