// Stand-in for the IntelliJ Platform: the refactoring support providers registered per language.
package com.intellij.lang;

import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;

public final class LanguageRefactoringSupport extends LanguageExtension<RefactoringSupportProvider> {
    public static final LanguageRefactoringSupport INSTANCE = new LanguageRefactoringSupport();

    private LanguageRefactoringSupport() { super("com.intellij.lang.refactoringSupport"); }

    public RefactoringSupportProvider forContext(PsiElement element) { return forLanguage(element.getLanguage()); }
}
