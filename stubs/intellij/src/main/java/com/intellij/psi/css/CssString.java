// Stand-in for the IntelliJ Platform: a quoted CSS string.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssString extends PsiElement {
    String getValue();
}
