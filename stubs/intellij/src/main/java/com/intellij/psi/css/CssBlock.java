// Stand-in for the IntelliJ Platform: a braced CSS declaration block.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssBlock extends PsiElement {
    PsiElement getLBrace();

    PsiElement getRBrace();
}
