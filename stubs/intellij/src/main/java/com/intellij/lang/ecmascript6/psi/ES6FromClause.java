// Stand-in for the IntelliJ Platform: the from clause of an import.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.PsiElement;

public interface ES6FromClause extends PsiElement {
    /** The module name without its quotes. */
    String getReferenceText();
}
