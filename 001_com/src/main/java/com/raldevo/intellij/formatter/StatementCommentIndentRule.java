/*
 * Indents a child, such as a comment, the same as the next sibling that is neither a comment nor
 * whitespace, taking that sibling's indent from ApexFormattingModel.getChildIndent. With a null
 * child or no such sibling after it, the result is no indent. INSTANCE is a shared stateless
 * instance.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class StatementCommentIndentRule implements ApexIndentRule {

    public static final StatementCommentIndentRule INSTANCE = new StatementCommentIndentRule();

    StatementCommentIndentRule() {}

    @Override
    public Indent getIndent(final PsiElement parent, final PsiElement child) {
        // Skip comments and whitespace following the child to find the next real sibling
        PsiElement nextSibling = child != null ? child.getNextSibling() : null;
        while (nextSibling instanceof PsiComment || nextSibling instanceof PsiWhiteSpace) {
            nextSibling = nextSibling.getNextSibling();
        }
        if (nextSibling == null) {
            return Indent.getNoneIndent();
        }

        return ApexFormattingModel.getChildIndent(parent, nextSibling);
    }

}
