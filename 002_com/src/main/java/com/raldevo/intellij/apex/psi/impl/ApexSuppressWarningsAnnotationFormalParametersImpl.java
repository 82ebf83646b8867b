/*
 * PSI node for the parameter part of a suppress-warnings annotation. Its only exposed content is
 * an optional string literal token. accept dispatches to
 * visitSuppressWarningsAnnotationFormalParameters for Apex visitors and falls back to the generic
 * visit for others.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuppressWarningsAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexSuppressWarningsAnnotationFormalParameters {
    public ApexSuppressWarningsAnnotationFormalParametersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSuppressWarningsAnnotationFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // This check keeps the node usable by platform visitors that know nothing of Apex types.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    public @Nullable
    PsiElement getStringLiteral() {
        // findChildByType returns the first direct child node of type STRING_LITERAL, or null when
        // the parentheses hold no literal. The returned element is the raw token, so its text
        // still includes the quotes as written in source.
        return findChildByType(ApexTypes.STRING_LITERAL);
    }
}
