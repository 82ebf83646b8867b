/*
 * Concrete PSI element for a property's get accessor, built either from a parsed tree node or from
 * an index stub. It routes visitors to the read-accessor callback and finds its optional code
 * block and modifier among its direct children. The get keyword, unlike those, must be present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexPropertyReadAccessorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyReadAccessorImpl extends ApexPropertyReadAccessorMixin implements ApexPropertyReadAccessor {

    public ApexPropertyReadAccessorImpl(ASTNode node) {
        super(node);
    }

    public ApexPropertyReadAccessorImpl(ApexPropertyReadAccessorStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors receive the read-accessor callback, and all other visitors go through the
        // base element's accept.
        if (visitor instanceof ApexVisitor) {
            ((ApexVisitor) visitor).visitPropertyReadAccessor(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock() {
        // Null for a bare get; with no body. In that case the accessor folds as itself and adds no
        // descendant declarations.
        return findChildByClass(ApexPropertyAccessorCodeBlock.class);
    }

    @Override
    @Nullable
    public ApexPropertyAccessorModifier getPropertyAccessorModifier() {
        // Null when the accessor has no visibility keyword of its own.
        return findChildByClass(ApexPropertyAccessorModifier.class);
    }

    @Override
    @NotNull
    public PsiElement getGet() {
        // findNotNullChildByType fails instead of returning null, so every read accessor must
        // contain the get keyword token.
        return findNotNullChildByType(GET);
    }
}
