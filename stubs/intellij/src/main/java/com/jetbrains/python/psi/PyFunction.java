// Stand-in for the IntelliJ Platform: a Python function definition (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

public interface PyFunction extends PsiElement {
    boolean isAsync();

    PyParameterList getParameterList();

    String getQualifiedName();
}
