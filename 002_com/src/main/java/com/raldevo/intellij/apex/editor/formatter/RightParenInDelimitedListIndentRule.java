/*
 * Chooses the formatter indent for a child of a delimited list. Any child other than a closing
 * parenthesis gets continuation indent. A closing parenthesis gets continuation indent only when
 * the nearest earlier sibling, after skipping comments and error elements, is a comma; otherwise
 * it gets no indent.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;

final class RightParenInDelimitedListIndentRule implements ApexIndentRule {
    public static final RightParenInDelimitedListIndentRule INSTANCE = new RightParenInDelimitedListIndentRule();

    private RightParenInDelimitedListIndentRule() {
    }

    @Override
    public Indent getIndent(PsiElement parent, PsiElement child) {

        if (IcPsiUtil.getElementType(child) != ApexTypes.RPAREN) {
            return Indent.getContinuationIndent();
        }

        PsiElement previous = IcPsiUtil.getPreviousNonWhitespaceSibling(child);

        while (previous instanceof PsiComment || previous instanceof PsiErrorElement) {
            previous = IcPsiUtil.getPreviousNonWhitespaceSibling(previous);
        }

        if (previous != null && IcPsiUtil.getElementType(previous) == ApexTypes.COMMA) {
            return Indent.getContinuationIndent();
        }

        return Indent.getNoneIndent();
    }
}
