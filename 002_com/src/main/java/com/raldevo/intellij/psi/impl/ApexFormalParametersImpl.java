/*
 * Wraps a parameter list node, sending Apex visitors to visitFormalParameters and exposing its
 * direct ApexFormalParameter children in source order.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFormalParametersImpl extends ApexFormalParametersMixin implements
        ApexFormalParameters {

    public ApexFormalParametersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex-aware visitors get the typed callback, and all others fall back to the platform's
        // generic accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<ApexFormalParameter> getFormalParameterList() {
        // Only direct children are returned, in source order. An empty list means no parameters,
        // which the parameter delete checks before doing anything.
        return PsiTreeUtil.getChildrenOfTypeAsList(this,
                ApexFormalParameter.class);
    }
}
