// Stand-in for the IntelliJ Platform: a file holding a stylesheet.
package com.intellij.psi.css;

import com.intellij.psi.PsiFile;

public interface StylesheetFile extends PsiFile {
    CssStylesheet getStylesheet();
}
