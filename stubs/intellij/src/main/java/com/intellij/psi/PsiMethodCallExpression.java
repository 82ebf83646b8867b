// Stand-in for the IntelliJ Platform: a Java method call (Java plugin, not present here).
package com.intellij.psi;

public interface PsiMethodCallExpression extends PsiElement {
    PsiReferenceExpression getMethodExpression();
}
