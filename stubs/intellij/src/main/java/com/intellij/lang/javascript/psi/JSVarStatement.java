// Stand-in for the IntelliJ Platform: a JavaScript variable or field declaration.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;

public interface JSVarStatement extends PsiElement {
    JSVariable[] getVariables();

    JSAttributeList getAttributeList();
}
