// Stand-in for the IntelliJ Platform: a term of a CSS value.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssTerm extends PsiElement {
}
