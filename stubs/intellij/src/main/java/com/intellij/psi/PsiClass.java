// Stand-in for the IntelliJ Platform: a Java class (Java plugin, not present here).
package com.intellij.psi;

public interface PsiClass extends PsiNameIdentifierOwner {
    String getQualifiedName();

    PsiClassType[] getImplementsListTypes();
}
