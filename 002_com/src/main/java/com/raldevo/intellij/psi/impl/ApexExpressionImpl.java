/*
 * Common base for Apex expression PSI elements. Its accept pair performs double dispatch: an
 * ApexVisitor is routed to visitExpression, and any other visitor gets the platform's default
 * handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class ApexExpressionImpl extends ASTWrapperPsiElement implements ApexExpression {
    public ApexExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The runtime check lets one override serve both Apex-aware visitors and generic platform
        // visitors.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
