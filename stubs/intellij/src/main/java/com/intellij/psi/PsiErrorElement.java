// Stand-in for the IntelliJ Platform: a syntax error node.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
    String getErrorDescription();
}
