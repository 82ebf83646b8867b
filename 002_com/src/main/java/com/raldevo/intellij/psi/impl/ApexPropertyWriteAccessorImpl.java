/*
 * Represents a property's write accessor as a tree element, built either from a parsed syntax node
 * or from a stored stub through the second constructor. Visitors reach it through accept, which
 * sends Apex-specific visitors to their write-accessor callback. Its getters search only direct
 * children: the accessor body and the modifier may be absent, but the SET keyword token must
 * exist.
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
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyWriteAccessorImpl extends ApexPropertyWriteAccessorMixin implements ApexPropertyWriteAccessor {

    public ApexPropertyWriteAccessorImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPropertyWriteAccessor(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only an ApexVisitor knows visitPropertyWriteAccessor, so any other visitor gets the
        // generic element handling from the superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock() {
        // Returns the first direct child of this type, or null when the accessor has no body, as
        // in a bare "set;".
        return PsiTreeUtil.getChildOfType(this, ApexPropertyAccessorCodeBlock.class);
    }

    @Override
    @Nullable
    public ApexPropertyAccessorModifier getPropertyAccessorModifier() {
        return PsiTreeUtil.getChildOfType(this, ApexPropertyAccessorModifier.class);
    }

    @Override
    @NotNull
    public PsiElement getSet() {
        // The SET token is treated as mandatory, and notNullChild refuses a missing one instead of
        // passing null to callers.
        return notNullChild(findChildByType(SET));
    }

    /**
     * Used when the element comes from a stub, so it can be created without parsing the file's
     * text.
     */
    public ApexPropertyWriteAccessorImpl(ApexPropertyWriteAccessorStub stub, IStubElementType type) {
        super(stub, type);
    }
}
