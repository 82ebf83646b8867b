// Stand-in for the IntelliJ Platform: the base of language file PSI classes.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;

public abstract class PsiFileBase extends PsiFileImpl {
    private final Language language;

    protected PsiFileBase(FileViewProvider viewProvider, Language language) {
        super(viewProvider);
        this.language = language;
    }

    @Override
    public Language getLanguage() { return language; }
}
