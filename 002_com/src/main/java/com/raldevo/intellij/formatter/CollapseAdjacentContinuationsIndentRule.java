/*
 * Continuation-indents a child unless its parent already gets a continuation indent from a
 * grandparent of a different element type. In that case the child gets no indent, so the two
 * continuations don't stack. The indent from grandparent to parent comes from ApexFormattingModel.
 * A parent with no grandparent, or with a grandparent of its own element type, always yields a
 * continuation indent for the child.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class CollapseAdjacentContinuationsIndentRule implements ApexIndentRule {

    public static final CollapseAdjacentContinuationsIndentRule INSTANCE =
            new CollapseAdjacentContinuationsIndentRule();

    private CollapseAdjacentContinuationsIndentRule() {
    }

    @Override
    public Indent getIndent(final PsiElement parentElement, final PsiElement childElement) {
        final PsiElement grandparentElement = parentElement.getParent();
        if (grandparentElement != null) {
            final IElementType grandparentElementType = grandparentElement.getNode().getElementType();
            final IElementType parentElementType = parentElement.getNode().getElementType();
            if (grandparentElementType != parentElementType) {
                final Indent parentIndent = ApexFormattingModel.getChildIndent(grandparentElement, parentElement);
                if (parentIndent.equals(Indent.getContinuationIndent())) {
                    return Indent.getNoneIndent();
                }
            }
        }

        return Indent.getContinuationIndent();
    }
}
