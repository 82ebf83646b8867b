/*
 * Wraps a parsed DML event timing node as a PSI element. It sends Apex visitors to their own
 * callback and exposes the before and after keywords as optional child tokens.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDmlEventTiming;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDmlEventTimingImpl extends ASTWrapperPsiElement implements ApexDmlEventTiming {

    public ApexDmlEventTimingImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDmlEventTiming(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors get the default ASTWrapperPsiElement behaviour
        // instead of the Apex-specific callback.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Returns null unless a direct child has the AFTER token type; getBefore works the same way
     * for BEFORE.
     */
    @Nullable
    @Override
    public PsiElement getAfter() {
        return findChildByType(ApexTypes.AFTER);
    }

    @Nullable
    @Override
    public PsiElement getBefore() {
        return findChildByType(ApexTypes.BEFORE);
    }
}
