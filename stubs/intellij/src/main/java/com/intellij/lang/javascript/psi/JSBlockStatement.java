// Stand-in for the IntelliJ Platform: a braced JavaScript block statement.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSBlockStatement extends PsiElement {
}
