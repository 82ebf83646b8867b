// Stand-in for the IntelliJ Platform: a Java identifier token (Java plugin, not present here).
package com.intellij.psi;

public interface PsiIdentifier extends PsiElement {
}
