/*
 * Indent rule, shared as one instance, that gives a child a continuation indent unless its parent
 * already got one from a grandparent of a different element type. This keeps two nested
 * continuations from stacking two levels.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class CollapseAdjacentContinuationsIndentRule implements ApexIndentRule
{
    public final static CollapseAdjacentContinuationsIndentRule INSTANCE = new CollapseAdjacentContinuationsIndentRule();

    private CollapseAdjacentContinuationsIndentRule() {}

    @Override
    public Indent getIndent(PsiElement parent, PsiElement child) {
        final PsiElement parent2;

        // If they're adjacent continuations (ie: they successively
        // add one level to the indent) patch it as necessary.
        if ((parent2 = parent.getParent()) != null &&
                parent2.getNode().getElementType() != parent.getNode().getElementType()) {
            final Indent childIndent = ApexFormattingModel.getChildIndent(parent2, parent);

            if (childIndent.equals(Indent.getContinuationIndent())) {
                return Indent.getNoneIndent();
            }
        }

        return Indent.getContinuationIndent();
    }
}
