// Stand-in for the IntelliJ Platform: a simple CSS selector.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssSimpleSelector extends PsiElement {
    String getElementName();

    PsiElement getNameIdentifier();
}
