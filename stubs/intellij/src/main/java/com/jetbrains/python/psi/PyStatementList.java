// Stand-in for the IntelliJ Platform: a Python block of statements (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

public interface PyStatementList extends PsiElement {
}
