// Stand-in for the IntelliJ Platform: a Python function's parameter list (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

public interface PyParameterList extends PsiElement {
    PyParameter[] getParameters();
}
