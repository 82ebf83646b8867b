/*
 * Wraps a parsed Apex selector node as a PSI element and gives callers typed access to its
 * sub-selectors. Visitors are routed to the Apex-specific callback when possible. Each getter
 * searches this element's PSI children for the first one of the requested type.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayIndexSelector;
import com.raldevo.intellij.psi.ApexClassSelector;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexSelector;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSelectorImpl extends ASTWrapperPsiElement implements ApexSelector {

    public ApexSelectorImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only Apex visitors know visitSelector; any other visitor goes to the generic handling,
        // so platform-wide visitors still reach this element.
        if (visitor instanceof ApexVisitor) {
            ((ApexVisitor)visitor).visitSelector(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexArrayIndexSelector getArrayIndexSelector() {
        // Yields null when no child of this type is present, so callers must check each getter's
        // result.
        return findChildByClass(ApexArrayIndexSelector.class);
    }

    @Override
    @Nullable
    public ApexClassSelector getClassSelector() {
        return findChildByClass(ApexClassSelector.class);
    }

    @Override
    @Nullable
    public ApexInvocationSelector getInvocationSelector() {
        return findChildByClass(ApexInvocationSelector.class);
    }

    @Override
    @Nullable
    public ApexNewSelector getNewSelector() {
        return findChildByClass(ApexNewSelector.class);
    }

}
