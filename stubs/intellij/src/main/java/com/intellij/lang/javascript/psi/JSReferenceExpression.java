// Stand-in for the IntelliJ Platform: a JavaScript reference expression.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSReferenceExpression extends JSExpression {
    String getReferenceName();
}
