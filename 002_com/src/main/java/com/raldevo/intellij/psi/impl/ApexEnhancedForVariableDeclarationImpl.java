/*
 * Stub-backed PSI element for the variable declared in an enhanced for loop. It can be built from
 * a parsed tree node or from a stub. Declaration behaviour such as icon, visibility and identifier
 * type comes from the mixin base class. This class adds child accessors for array bounds, name,
 * type and modifiers.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexEnhancedForVariableDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnhancedForVariableDeclarationImpl extends ApexEnhancedForVariableDeclarationMixin implements ApexEnhancedForVariableDeclaration {
    public ApexEnhancedForVariableDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Builds the element from a stub and its element type, not from a parsed tree node.
     */
    public ApexEnhancedForVariableDeclarationImpl(final ApexEnhancedForVariableDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnhancedForVariableDeclaration(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexArrayBounds getArrayBounds() {
        // Array bounds are optional and yield null when the declaration has none.
        return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
    }

    @Nullable
    public ApexNameIdentifier getNameIdentifier() {
        // Nullable, so callers must handle a declaration with no name identifier child.
        return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
    }

    @NotNull
    public ApexType getType() {
        // The type child is required; the mixin's expression type is taken from it.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
    }

    @NotNull
    public ApexVariableModifiers getVariableModifiers() {
        // Overrides the mixin's version, so every caller of getVariableModifiers, including the
        // mixin's getModifiersElement, gets this child lookup.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexVariableModifiers.class));
    }

}
