// Stand-in for the TextMate bundles plug-in: a file highlighted by a TextMate bundle.
package org.jetbrains.plugins.textmate.psi;

import com.intellij.psi.PsiFile;

public interface TextMateFile extends PsiFile {
}
