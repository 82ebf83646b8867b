/*
 * Represents a DML event as a PSI element made of an optional operation child and a required
 * timing child. Apex visitors get their own callback; other visitors use the generic wrapper
 * behaviour.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDmlEvent;
import com.raldevo.intellij.psi.ApexDmlEventOperation;
import com.raldevo.intellij.psi.ApexDmlEventTiming;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDmlEventImpl extends ASTWrapperPsiElement implements ApexDmlEvent {

    public ApexDmlEventImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDmlEvent(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only Apex visitors reach visitDmlEvent; the rest use the default ASTWrapperPsiElement
        // accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Returns the first direct ApexDmlEventOperation child, or null when the event has none.
     */
    @Nullable
    @Override
    public ApexDmlEventOperation getDmlEventOperation() {
        return PsiTreeUtil.getChildOfType(this, ApexDmlEventOperation.class);
    }

    /**
     * The timing child is treated as required. notNullChild flags its absence instead of quietly
     * returning null like the operation getter does.
     */
    @NotNull
    @Override
    public ApexDmlEventTiming getDmlEventTiming() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexDmlEventTiming.class));
    }
}
