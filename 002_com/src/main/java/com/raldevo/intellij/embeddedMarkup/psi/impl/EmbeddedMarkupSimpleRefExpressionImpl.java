/*
 * PSI node for a simple reference expression: one mandatory identifier followed by zero or more
 * selectors. It routes visitors to a language-specific callback and inherits reference resolution
 * from its mixin base class.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupSimpleRefExpressionImpl extends EmbeddedMarkupSimpleRefExpressionMixin implements EmbeddedMarkupSimpleRefExpression {

    public EmbeddedMarkupSimpleRefExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target used once the visitor is known to be an EmbeddedMarkupVisitor.
     */
    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitSimpleRefExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors of any other kind fall back to the generic PSI traversal in the superclass.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // findNotNullChildByClass treats a missing identifier as an error, so callers such as the
        // mixin never receive null here.
        return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }

    @Override
    @NotNull
    public List<EmbeddedMarkupSelector> getSelectorList() {
        // Selectors come back in document order, as an empty list rather than null when there are
        // none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupSelector.class);
    }

}
