/*
 * Tree node for the page global variable, holding a required page keyword token plus an optional
 * page name and an optional array index selector. Visitors of this language get
 * visitPageGlobalVariable, and all others go to the base accept. Resolving the page name to page
 * files happens in the page name element, not here.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPageGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupPageGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupPageGlobalVariable {

    public EmbeddedMarkupPageGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitPageGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
        // This is null when no index selector child is present, so callers must handle both forms.
        return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
    }

    @Override
    @Nullable
    public EmbeddedMarkupPageName getPageName() {
        return findChildByClass(EmbeddedMarkupPageName.class);
    }

    @Override
    @NotNull
    public PsiElement getPage() {
        // The page token is required by this node, so its absence is reported as an error instead
        // of returning null.
        final PsiElement page = findNotNullChildByType(EmbeddedMarkupTypes.PAGE);
        return page;
    }
}
