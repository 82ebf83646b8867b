/*
 * Indent rule that returns the Indent given at construction for every parent and child pair,
 * ignoring both arguments.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

class SimpleApexIndentRule implements ApexIndentRule
{
    private final Indent delegate;

    public SimpleApexIndentRule ( Indent delegate )
    {
        this.delegate = delegate;
    }

    @Override
    public Indent getIndent( PsiElement parent, PsiElement child )
    {
        return this.delegate;
    }
}
