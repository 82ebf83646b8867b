// Stand-in for the IntelliJ Platform: a CSS function call such as url(...).
package com.intellij.psi.css;

import com.intellij.psi.PsiNamedElement;

public interface CssFunction extends PsiNamedElement {
}
