// Stand-in for the IntelliJ Platform: one pattern line of an ignore file.
package com.intellij.openapi.vcs.changes.ignore.psi;

import com.intellij.psi.PsiElement;

public interface IgnoreEntry extends PsiElement {
}
