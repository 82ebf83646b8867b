// Stand-in for the IntelliJ Platform: an @import rule.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssImport extends PsiElement {
}
