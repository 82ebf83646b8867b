// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSExpressionStatement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSExpressionStatement extends PsiElement {
    JSExpression getExpression();
}
