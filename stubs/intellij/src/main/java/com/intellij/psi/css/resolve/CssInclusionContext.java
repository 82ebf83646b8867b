// Stand-in for the IntelliJ Platform: the stylesheets visible from a file.
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssStylesheet;

public abstract class CssInclusionContext {
    public PsiFile[] getContextFiles(PsiFile current) { return PsiFile.EMPTY_ARRAY; }

    public CssStylesheet getStylesheet(PsiFile file) { return null; }
}
