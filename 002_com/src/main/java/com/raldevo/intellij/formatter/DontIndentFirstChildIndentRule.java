/*
 * Stateless singleton that decides by identity against the parent's first PSI child, so only that
 * exact child, whatever its element type, escapes the continuation indent.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class DontIndentFirstChildIndentRule implements ApexIndentRule {

    public static final DontIndentFirstChildIndentRule INSTANCE = new DontIndentFirstChildIndentRule();

    private DontIndentFirstChildIndentRule() {
    }

    @Override
    public Indent getIndent(final PsiElement parentElement, final PsiElement childElement) {
        // Don't indent the first child; continuation-indent the rest
        return (parentElement.getFirstChild() == childElement) ?
                Indent.getNoneIndent() : Indent.getContinuationIndent();
    }
}
