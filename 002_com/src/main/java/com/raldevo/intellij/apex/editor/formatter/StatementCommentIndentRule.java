/*
 * Indents a position after the element passed as previous. It walks forward over comment and
 * whitespace siblings to the next other sibling, then takes that sibling's indent from
 * ApexFormattingModel.getChildIndent.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class StatementCommentIndentRule implements ApexIndentRule {
    public static final StatementCommentIndentRule INSTANCE = new StatementCommentIndentRule();

    StatementCommentIndentRule() {
    }

    @Override
    public Indent getIndent(PsiElement parent, PsiElement previous) {
        PsiElement child = previous != null ? previous.getNextSibling() : null;

        while (child != null && (child instanceof PsiComment || child instanceof PsiWhiteSpace)) {
            child = child.getNextSibling();
        }

        // A null previous, or only comments and whitespace after it, gives no indent.
        if (child == null) {
            return Indent.getNoneIndent();
        }

        return ApexFormattingModel.getChildIndent(parent, child);
    }
}
