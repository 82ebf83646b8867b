/*
 * PSI node for a variable declaration that can be built either from a parsed AST node or from a
 * stub. Behaviour shared with stubs comes from ApexVariableDeclarationMixin. Apex visitors are
 * sent to visitVariableDeclaration, and the getters look up the optional array bounds, array
 * initializer and expression children plus the required name.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexVariableDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariableDeclarationImpl extends ApexVariableDeclarationMixin implements ApexVariableDeclaration {
    /**
     * Used when the element is created from a parsed tree node.
     */
    public ApexVariableDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Used when the element is created from a stub of the given stub element type instead of from
     * a parsed tree.
     */
    public ApexVariableDeclarationImpl(ApexVariableDeclarationStub stub, IStubElementType stubElementType) {
        super(stub, stubElementType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitVariableDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the specific visit method, while any other visitor falls back to the
        // inherited accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexArrayBounds getArrayBounds() {
        // Each optional getter returns the first direct child of its type, or null when the
        // declaration has none.
        return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
    }

    @Override
    @Nullable
    public ApexArrayInitializer getArrayInitializer() {
        return PsiTreeUtil.getChildOfType(this, ApexArrayInitializer.class);
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

    @Override
    @NotNull
    public ApexNameIdentifier getNameIdentifier() {
        // The name is required, so the lookup passes through notNullChild to keep the @NotNull
        // contract when no name child is present.
        ApexNameIdentifier result = notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
        return result;
    }
}
