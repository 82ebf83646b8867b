/*
 * PSI node for a page global variable: it sends visitors to visitPageGlobalVariable and exposes
 * the PAGE keyword token plus two optional children, a page name and an array index selector. The
 * page name child is the part that resolves to page files.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupPageGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin
        implements EmbeddedMarkupPageGlobalVariable {

    public EmbeddedMarkupPageGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitPageGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The typed callback is used only for embedded-markup visitors; other visitors go through
        // the superclass so generic tree walks keep working.
        if (visitor instanceof EmbeddedMarkupVisitor) {
            accept((EmbeddedMarkupVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
        // Null when no index selector follows the keyword; callers must check before use.
        return this.findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
    }

    @Override
    @Nullable
    public EmbeddedMarkupPageName getPageName() {
        // Null when no page name child exists, so anything resolving the page has to handle that
        // case first.
        return this.findChildByClass(EmbeddedMarkupPageName.class);
    }

    @Override
    @NotNull
    public PsiElement getPage() {
        // Marked @NotNull: every such node is expected to contain the PAGE token.
        return this.findNotNullChildByType(EmbeddedMarkupTypes.PAGE);
    }
}
