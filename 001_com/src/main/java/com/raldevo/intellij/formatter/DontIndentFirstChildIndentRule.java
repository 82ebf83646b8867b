/*
 * Indent rule, shared as one instance, that leaves a parent's first child unindented and gives
 * every later child a continuation indent.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class DontIndentFirstChildIndentRule implements ApexIndentRule
{
    public static final DontIndentFirstChildIndentRule INSTANCE = new DontIndentFirstChildIndentRule();

    private DontIndentFirstChildIndentRule() {}

    @Override
    public Indent getIndent(PsiElement parent, PsiElement child) {
        // Don't indent the first child
        if (parent.getFirstChild() == child) {
            return Indent.getNoneIndent();
        }

        return Indent.getContinuationIndent();
    }
}
