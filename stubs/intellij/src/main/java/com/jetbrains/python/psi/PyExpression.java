// Stand-in for the IntelliJ Platform: a Python expression (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

public interface PyExpression extends PsiElement {
}
