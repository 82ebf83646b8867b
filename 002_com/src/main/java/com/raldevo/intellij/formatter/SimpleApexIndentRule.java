package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

/**
 * An {@link ApexIndentRule} that returns a constant {@link Indent} regardless of
 * the parent or child {@link PsiElement}s being processed.
 */
class SimpleApexIndentRule implements ApexIndentRule {
    /**
     * The same Indent goes back for every parent/child pair; a null passed in is handed back as
     * is.
     */
    private final Indent delegate;

    public SimpleApexIndentRule(Indent delegate) {
        this.delegate = delegate;
    }

    @Override
    public Indent getIndent(PsiElement parentElement, PsiElement childElement) {
        return delegate;
    }
}
