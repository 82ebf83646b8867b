/*
 * Represents a declared type as a syntax-tree element: visits are routed to the Apex visitor's
 * declared-type hook, and its identifier parts and optional type parameters are read from its
 * direct children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexTypeParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclaredTypeImpl extends ApexDeclaredTypeMixin implements ApexDeclaredType {
    public ApexDeclaredTypeImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDeclaredType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // An Apex visitor is sent to visitDeclaredType; any other visitor gets the default
        // handling.
        if (visitor instanceof ApexVisitor) {
            this.accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<ApexIdentifier> getIdentifierList() {
        // Only direct ApexIdentifier children are listed, in tree order.
        List childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIdentifier.class);
        return childrenOfTypeAsList;
    }

    @Override
    @Nullable
    public ApexTypeParameters getTypeParameters() {
        // The first direct type-parameters child, or null when the type has none.
        return (ApexTypeParameters) PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
    }
}
