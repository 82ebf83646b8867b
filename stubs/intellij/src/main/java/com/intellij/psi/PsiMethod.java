// Stand-in for the IntelliJ Platform: a Java method (Java plugin, not present here).
package com.intellij.psi;

public interface PsiMethod extends PsiNameIdentifierOwner {
    PsiClass getContainingClass();
}
