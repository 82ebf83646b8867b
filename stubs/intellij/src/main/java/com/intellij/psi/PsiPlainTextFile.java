// Stand-in for the IntelliJ Platform: the PSI of a plain text file.
package com.intellij.psi;

public interface PsiPlainTextFile extends PsiFile {
}
