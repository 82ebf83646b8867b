/*
 * Provides the tree element for a literal expression. It sends Apex visitors to
 * visitLiteralExpression and exposes one child lookup for each literal kind (boolean, floating
 * point, integer, null and string), plus the list of selector children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexBooleanLiteral;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexSelector;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLiteralExpressionImpl extends ApexExpressionImpl implements ApexLiteralExpression {
    public ApexLiteralExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A null visitor raises IllegalArgumentException naming the parameter, before any
        // dispatch.
        if (visitor == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"visitor", "com/raldevo/intellij/psi/impl/ApexLiteralExpressionImpl", "accept"}));
        } else {
            // Apex visitors get the literal-specific callback; any other visitor gets the generic
            // handling of the superclass.
            if (visitor instanceof ApexVisitor) {
                ((ApexVisitor)visitor).visitLiteralExpression(this);
            } else {
                super.accept(visitor);
            }

        }
    }

    @Nullable
    public ApexBooleanLiteral getBooleanLiteral() {
        // Null when the literal has no boolean child element.
        return (ApexBooleanLiteral)this.findChildByClass(ApexBooleanLiteral.class);
    }

    @NotNull
    public List<ApexSelector> getSelectorList() {
        // Selector children in document order; an expression without selectors yields an empty
        // list.
        List selectors = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSelector.class);
        if (selectors == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", new Object[]{"com/raldevo/intellij/psi/impl/ApexLiteralExpressionImpl", "getSelectorList"}));
        } else {
            return selectors;
        }
    }

    @Nullable
    public PsiElement getFloatingPointLiteral() {
        // Each token getter returns the first child of that token type, or null when the literal
        // is of another kind.
        return this.findChildByType(ApexTypes.FLOATING_POINT_LITERAL);
    }

    @Nullable
    public PsiElement getIntegerLiteral() {
        return this.findChildByType(ApexTypes.INTEGER_LITERAL);
    }

    @Nullable
    public PsiElement getNull() {
        return this.findChildByType(ApexTypes.NULL);
    }

    @Nullable
    public PsiElement getStringLiteral() {
        return this.findChildByType(ApexTypes.STRING_LITERAL);
    }
}
