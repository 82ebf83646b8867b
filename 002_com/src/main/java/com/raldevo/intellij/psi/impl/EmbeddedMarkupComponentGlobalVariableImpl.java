/*
 * Wraps a parsed component global-variable node as a PSI element and sends visitors to its
 * callback. It gives typed access to a required component token, an optional component id and an
 * optional array index selector.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupComponentGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupComponentGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements
        EmbeddedMarkupComponentGlobalVariable {

    public EmbeddedMarkupComponentGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitComponentGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Markup visitors are sent to the component callback. Any other visitor uses the
        // superclass visit.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
        // Returns the first direct selector child, or null if the parser produced none. The
        // component id getter below works the same way.
        return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
    }

    @Override
    @Nullable
    public EmbeddedMarkupComponentId getComponentId() {
        return findChildByClass(EmbeddedMarkupComponentId.class);
    }

    @Override
    @NotNull
    public PsiElement getComponent() {
        // This token is required, so its absence is treated as an error rather than returned as
        // null.
        return findNotNullChildByType(EmbeddedMarkupTypes.COMPONENT);
    }
}
