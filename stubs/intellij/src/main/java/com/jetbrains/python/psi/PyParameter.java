// Stand-in for the IntelliJ Platform: a Python function parameter (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

public interface PyParameter extends PsiElement {
    PyNamedParameter getAsNamed();
}
