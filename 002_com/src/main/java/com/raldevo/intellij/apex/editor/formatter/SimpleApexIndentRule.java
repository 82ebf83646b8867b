/*
 * Indent rule that ignores both the parent and the child and returns, on every call, the Indent
 * given at construction.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

class SimpleApexIndentRule implements ApexIndentRule {
    private final Indent delegate;

    public SimpleApexIndentRule(Indent delegate) {
        this.delegate = delegate;
    }

    @Override
    public Indent getIndent(PsiElement parent, PsiElement child) {
        return delegate;
    }
}
