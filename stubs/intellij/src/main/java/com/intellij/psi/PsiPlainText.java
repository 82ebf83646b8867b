// Stand-in for the IntelliJ Platform: the text content of a plain text file.
package com.intellij.psi;

public interface PsiPlainText extends PsiElement {
}
