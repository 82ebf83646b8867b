/*
 * Wraps a SOSL WITH HIGHLIGHT clause, which has only two keyword tokens and no value children. It
 * imports its ApexTypes and ApexVisitor from com.raldevo.intellij.psi, so dispatch targets that
 * package's visitor through visitSoslWithHighlightClause.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslWithHighlightClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoslWithHighlightClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithHighlightClause {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitSoslWithHighlightClause(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexSoslWithHighlightClauseImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull PsiElement getHighlight() {
        // Both getters search direct children by token type and pass the result through
        // notNullChild, so a missing keyword is flagged rather than returned as null.
        return notNullChild(findChildByType(ApexTypes.HIGHLIGHT));
    }

    @Override
    public @NotNull PsiElement getWith() {
        return notNullChild(findChildByType(ApexTypes.WITH));
    }

}
