// Stand-in for the IntelliJ Platform: a CSS stylesheet.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssStylesheet extends PsiElement {
}
