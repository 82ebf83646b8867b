/*
 * PSI element for the get accessor of an Apex property, built from either an AST node or a stub.
 * Visitors go to the Apex callback when possible. The child lookups give the optional code block,
 * the optional modifier and the GET keyword token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexPropertyReadAccessorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyReadAccessorImpl extends ApexPropertyReadAccessorMixin implements ApexPropertyReadAccessor {
    public ApexPropertyReadAccessorImpl(ASTNode node) {
        super(node);
    }

    public ApexPropertyReadAccessorImpl(ApexPropertyReadAccessorStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPropertyReadAccessor(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only an ApexVisitor gets visitPropertyReadAccessor, and every other visitor uses the
        // inherited dispatch.
        if (visitor instanceof ApexVisitor) {
            this.accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock() {
        // Returns the first direct child of that type, or null when the accessor has no body.
        return PsiTreeUtil.getChildOfType(this, ApexPropertyAccessorCodeBlock.class);
    }

    @Override
    @Nullable
    public ApexPropertyAccessorModifier getPropertyAccessorModifier() {
        return PsiTreeUtil.getChildOfType(this, ApexPropertyAccessorModifier.class);
    }

    @Override
    @NotNull
    public PsiElement getGet() {
        // Finds the GET token among this element's direct children and passes it through
        // notNullChild to back the @NotNull contract.
        return notNullChild(findChildByType(GET));
    }
}
