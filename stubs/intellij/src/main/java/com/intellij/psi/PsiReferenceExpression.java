// Stand-in for the IntelliJ Platform: a Java reference expression (Java plugin, not present here).
package com.intellij.psi;

public interface PsiReferenceExpression extends PsiElement {
}
