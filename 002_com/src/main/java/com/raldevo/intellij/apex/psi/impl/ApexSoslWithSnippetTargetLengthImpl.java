/*
 * Gives typed access to the target-length part of a WITH SNIPPET clause. The TARGET_LENGTH keyword
 * must exist, while the integer literal may be absent, so callers must null-check it.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslWithSnippetTargetLength;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslWithSnippetTargetLengthImpl extends ASTWrapperPsiElement implements ApexSoslWithSnippetTargetLength {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitSoslWithSnippetTargetLength(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexSoslWithSnippetTargetLengthImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable PsiElement getIntegerLiteral() {
        // Returns the first direct INTEGER_LITERAL token child, or null; the text is not parsed
        // into a number here.
        return findChildByType(ApexTypes.INTEGER_LITERAL);
    }

    @Override
    public @NotNull PsiElement getTargetLength() {
        // notNullChild treats a missing TARGET_LENGTH keyword as an error instead of returning
        // null, matching the @NotNull contract.
        return notNullChild(findChildByType(ApexTypes.TARGET_LENGTH));
    }

}
