/*
 * Exposes the parts of a SOSL WITH SPELL_CORRECTION clause: the WITH and SPELL_CORRECTION keyword
 * tokens, both required, and an optional boolean literal child. Apex visitors are sent to
 * visitSoslWithSpellCorrectionClause, and other visitors use the inherited accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexSoslWithSpellCorrectionClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslWithSpellCorrectionClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithSpellCorrectionClause {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitSoslWithSpellCorrectionClause(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexSoslWithSpellCorrectionClauseImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable ApexBooleanLiteral getBooleanLiteral() {
        // Looks only at direct children and returns the first ApexBooleanLiteral, or null when
        // none is present, so callers must handle a clause without a value.
        return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
    }

    @Override
    public @NotNull PsiElement getSpellCorrection() {
        return notNullChild(findChildByType(ApexTypes.SPELL_CORRECTION));
    }

    @Override
    public @NotNull PsiElement getWith() {
        // Finds the first WITH token among direct children; notNullChild flags its absence as an
        // error.
        return notNullChild(findChildByType(ApexTypes.WITH));
    }

}
