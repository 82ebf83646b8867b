// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSArgumentList.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSArgumentList extends PsiElement {
    JSExpression[] getArguments();
}
