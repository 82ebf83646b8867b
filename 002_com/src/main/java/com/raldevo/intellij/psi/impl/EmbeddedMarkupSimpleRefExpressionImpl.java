/*
 * PSI element for a simple reference expression. It is made of one identifier followed by zero or
 * more selectors. Resolution behaviour comes from EmbeddedMarkupSimpleRefExpressionMixin, and
 * visitors reach it through the double-dispatch accept pair.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupSimpleRefExpressionImpl extends EmbeddedMarkupSimpleRefExpressionMixin implements EmbeddedMarkupSimpleRefExpression {

    public EmbeddedMarkupSimpleRefExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitSimpleRefExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Embedded-markup visitors go to visitSimpleRefExpression; all others fall back to the
        // superclass.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public EmbeddedMarkupIdentifier getIdentifier() {
        // The leading identifier is required by the grammar, so this lookup does not return null.
        return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    }

    @Override
    @NotNull
    public List<EmbeddedMarkupSelector> getSelectorList() {
        // Collects only direct selector children in source order. It yields an empty list, not
        // null, when the expression has no selectors.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupSelector.class);
    }

}
