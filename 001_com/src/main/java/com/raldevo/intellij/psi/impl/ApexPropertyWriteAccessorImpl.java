/*
 * Concrete PSI element for a property's set accessor, created from either a parsed tree node or an
 * index stub. Visitors are routed to the write-accessor callback, and the optional code block and
 * modifier are found among the element's direct children. Only the set keyword is required to be
 * present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexPropertyWriteAccessorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyWriteAccessorImpl
        extends ApexPropertyWriteAccessorMixin implements ApexPropertyWriteAccessor {

    public ApexPropertyWriteAccessorImpl(ASTNode node) {
        super(node);
    }

    public ApexPropertyWriteAccessorImpl(ApexPropertyWriteAccessorStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors receive the write-accessor callback, and any other visitor is passed to
        // the base element.
        if (visitor instanceof ApexVisitor) {
            ((ApexVisitor) visitor).visitPropertyWriteAccessor(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock() {
        // Null for a bare set; with no body. The implicit value parameter is added only from
        // inside such a block, so without one nothing adds it.
        return findChildByClass(ApexPropertyAccessorCodeBlock.class);
    }

    @Override
    @Nullable
    public ApexPropertyAccessorModifier getPropertyAccessorModifier() {
        // Null when no visibility keyword precedes set.
        return findChildByClass(ApexPropertyAccessorModifier.class);
    }

    @Override
    @NotNull
    public PsiElement getSet() {
        // findNotNullChildByType fails instead of returning null, so every write accessor must
        // contain the set keyword token.
        return findNotNullChildByType(SET);
    }

}
