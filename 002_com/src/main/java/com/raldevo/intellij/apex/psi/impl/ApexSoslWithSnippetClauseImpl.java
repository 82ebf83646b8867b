/*
 * Wraps a parsed SOSL WITH SNIPPET clause node so callers can read its parts. The two keyword
 * getters require the WITH and SNIPPET tokens, while the optional target-length subclause may
 * return null. Accept sends Apex visitors to visitSoslWithSnippetClause and lets other visitors
 * fall back to the default walk.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslWithSnippetClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithSnippetTargetLength;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslWithSnippetClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithSnippetClause {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitSoslWithSnippetClause(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        // Double dispatch: an ApexVisitor gets the typed callback, and any other PsiElementVisitor
        // gets the base behaviour, so generic tree walkers still reach this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexSoslWithSnippetClauseImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable ApexSoslWithSnippetTargetLength getSoslWithSnippetTargetLength() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslWithSnippetTargetLength.class);
    }

    @Override
    public @NotNull PsiElement getSnippet() {
        return notNullChild(findChildByType(ApexTypes.SNIPPET));
    }

    @Override
    public @NotNull PsiElement getWith() {
        return notNullChild(findChildByType(ApexTypes.WITH));
    }

}
