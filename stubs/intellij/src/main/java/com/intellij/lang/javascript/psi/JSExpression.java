// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSExpression.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSExpression extends PsiElement {
    JSExpression[] EMPTY_ARRAY = new JSExpression[0];
}
