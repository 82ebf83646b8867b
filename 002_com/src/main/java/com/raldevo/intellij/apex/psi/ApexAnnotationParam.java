package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

/**
 * Common base of every named annotation parameter node.
 */
public interface ApexAnnotationParam extends PsiElement {
}
