/*
 * PSI element for the before or after timing keyword of a DML event; accept routes ApexVisitor
 * instances to visitDmlEventTiming and falls back to the base class for other visitors.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDmlEventTiming;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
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

    public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
        if (psiElementVisitor instanceof ApexVisitor) ((ApexVisitor)psiElementVisitor).visitDmlEventTiming(this);
        else super.accept(psiElementVisitor);
    }

    /**
     * Both getters return the matching direct child token or null, so the timing in use is found
     * by checking which one is non-null.
     */
    @Nullable
    public PsiElement getAfter() { return findChildByType(ApexTypes.AFTER); }
    @Nullable
    public PsiElement getBefore() { return findChildByType(ApexTypes.BEFORE); }
}
