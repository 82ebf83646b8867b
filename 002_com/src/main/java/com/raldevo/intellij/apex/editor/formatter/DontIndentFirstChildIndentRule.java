/*
 * Indent rule that gives the parent's first child no indent and every later child a continuation
 * indent.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class DontIndentFirstChildIndentRule implements ApexIndentRule
{
    public static final DontIndentFirstChildIndentRule INSTANCE =
        new DontIndentFirstChildIndentRule();

    private DontIndentFirstChildIndentRule() {}

    @Override
    public Indent getIndent
        (final PsiElement parent,
         final PsiElement child)
    {
        // Identity check against getFirstChild, which can be a whitespace or comment node.
        return parent.getFirstChild() == child ? Indent.getNoneIndent() : Indent.getContinuationIndent();
    }
}
