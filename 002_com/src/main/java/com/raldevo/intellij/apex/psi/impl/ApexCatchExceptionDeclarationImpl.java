/*
 * Implements the PSI element for the exception variable declared in an Apex catch clause, which
 * can be built from a parsed syntax tree node or from an index stub. Apex visitors are routed to a
 * catch-declaration callback, and the accessors find the array bounds, name, type and modifiers
 * among the direct children. Locality, type text and icon behaviour are inherited from the mixin
 * superclass.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexCatchExceptionDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCatchExceptionDeclarationImpl extends ApexCatchExceptionDeclarationMixin implements ApexCatchExceptionDeclaration {
    /**
     * Used when the element is created from a parsed syntax tree node.
     */
    public ApexCatchExceptionDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Used when the element is rebuilt from an index stub instead of a parsed tree.
     */
    public ApexCatchExceptionDeclarationImpl(ApexCatchExceptionDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitCatchExceptionDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // An Apex visitor gets the catch-declaration callback; any other visitor falls back to the
        // generic PSI dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor); else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexArrayBounds getArrayBounds() {
        // Only direct children are searched, and null comes back when there is no array-bounds
        // child.
        return PsiTreeUtil.getChildOfType(this,ApexArrayBounds.class);
    }

    @Override
    @Nullable
    public ApexNameIdentifier getNameIdentifier() {
        // Returns the first direct name child, or null when the declaration has none.
        return PsiTreeUtil.getChildOfType(this,ApexNameIdentifier.class);
    }

    @Override
    @NotNull
    public ApexType getType() {
        // Unlike the array bounds and the name, the type is declared not-null, so the lookup
        // result is passed through notNullChild before it is returned.
        ApexType returnValue = notNullChild(PsiTreeUtil.getChildOfType(this,ApexType.class));
        return returnValue;
    }

    @Override
    @NotNull
    public ApexVariableModifiers getVariableModifiers() {
        ApexVariableModifiers returnValue = notNullChild(PsiTreeUtil.getChildOfType(this,ApexVariableModifiers.class));
        return returnValue;
    }
}
