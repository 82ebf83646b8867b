/*
 * PSI element for a global variable built on the SCONTROL keyword token. It holds an optional
 * scontrol-name child, which resolves to files through the name mixin. Shared global-variable
 * behaviour comes from EmbeddedMarkupGlobalVariableMixin, and visitors reach it through the
 * double-dispatch accept pair.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupScontrolGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupScontrolName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupScontrolGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupScontrolGlobalVariable {

    public EmbeddedMarkupScontrolGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitScontrolGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language-specific visitors are routed to visitScontrolGlobalVariable; any other visitor
        // falls back to the generic PSI visiting.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupScontrolName getScontrolName() {
        // Returns null when the parser produced no name child, for example while the user is still
        // typing the expression.
        return findChildByClass(EmbeddedMarkupScontrolName.class);
    }

    @Override
    @NotNull
    public PsiElement getScontrol() {
        // The SCONTROL token is expected to be present whenever this element exists; the not-null
        // lookup does not return null.
        return findNotNullChildByType(EmbeddedMarkupTypes.SCONTROL);
    }

}
