// Stand-in for the IntelliJ Platform: a Velocity template file.
package com.intellij.velocity.psi.files;

import com.intellij.psi.PsiFile;

public interface VtlFile extends PsiFile {
}
