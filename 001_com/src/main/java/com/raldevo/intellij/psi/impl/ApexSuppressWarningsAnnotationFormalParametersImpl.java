/*
 * PSI element for the parameter list of a SuppressWarnings annotation, whose only exposed content
 * is a string-literal token. Visitors dispatch here the same way as in the other Apex PSI classes.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuppressWarningsAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexSuppressWarningsAnnotationFormalParameters {

    public ApexSuppressWarningsAnnotationFormalParametersImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSuppressWarningsAnnotationFormalParameters(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get visitSuppressWarningsAnnotationFormalParameters; any other visitor
        // receives the base-class handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiElement getStringLiteral() {
        // Returns the first child node of STRING_LITERAL type, or null when none is present.
        return findChildByType(ApexTypes.STRING_LITERAL);
    }

}
