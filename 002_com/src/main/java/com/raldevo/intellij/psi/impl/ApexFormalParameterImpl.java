/*
 * Binds a formal parameter PSI element to its children and to the Apex visitor, building it either
 * from a parsed AST node or from a stub. Each accessor scans direct children by class. Array
 * bounds and the name identifier may be absent, while type and modifiers go through notNullChild.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexFormalParameterStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFormalParameterImpl extends ApexFormalParameterMixin implements
        ApexFormalParameter {

    public ApexFormalParameterImpl(ASTNode node) {
        super(node);
    }

    /**
     * Stub-based construction lets the element exist from index data without the parsed tree.
     */
    public ApexFormalParameterImpl(ApexFormalParameterStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFormalParameter(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routes Apex-aware visitors to the typed visitFormalParameter callback, and any other
        // visitor falls back to the generic platform handling.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexArrayBounds getArrayBounds() {
        return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
    }

    @Override
    @Nullable
    public ApexNameIdentifier getNameIdentifier() {
        return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
    }

    @Override
    @NotNull
    public ApexType getType() {
        // Type and modifiers are declared @NotNull, so the lookup result passes through
        // notNullChild rather than being returned as found.
        return notNullChild((ApexType) PsiTreeUtil.getChildOfType(this, ApexType.class));
    }

    @Override
    @NotNull
    public ApexVariableModifiers getVariableModifiers() {
        return notNullChild((ApexVariableModifiers) PsiTreeUtil.getChildOfType(this, ApexVariableModifiers.class));
    }
}
