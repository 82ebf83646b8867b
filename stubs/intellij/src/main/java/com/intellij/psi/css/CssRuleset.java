// Stand-in for the IntelliJ Platform: a CSS rule set (selectors and block).
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssRuleset extends PsiElement {
}
