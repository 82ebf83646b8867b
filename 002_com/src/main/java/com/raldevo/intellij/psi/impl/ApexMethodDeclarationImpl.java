/*
 * Method declaration PSI element that can be created either from a parsed AST node or from a
 * stored stub, with both forms passed to the mixin base. Its getters find direct children of fixed
 * types. The code block, type and void keyword lookups may return null. Formal parameters,
 * annotations, modifiers and name go through notNullChild so that they are declared non-null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexMethodDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodDeclarationImpl extends ApexMethodDeclarationMixin implements ApexMethodDeclaration {

    public ApexMethodDeclarationImpl(final ASTNode node) {
        super(node);
    }

    /**
     * Builds the element from a stub and its element type instead of from an AST node.
     */
    public ApexMethodDeclarationImpl(ApexMethodDeclarationStub stub, IStubElementType stubElementType) {
        super(stub, stubElementType);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitMethodDeclaration(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get the method-declaration callback; others take the base class path.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexCodeBlock getCodeBlock() {
        // Returns null when the declaration has no code block child.
        return PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class);
    }

    @Override
    @NotNull
    public ApexFormalParameters getFormalParameters() {
        // Unlike the nullable getters, this lookup passes through notNullChild, so the result is
        // declared non-null.
        final ApexFormalParameters v = notNullChild(PsiTreeUtil.getChildOfType(this, ApexFormalParameters.class));
        return v;
    }

    @Override
    @NotNull
    public ApexMethodAnnotations getMethodAnnotations() {
        final ApexMethodAnnotations v = notNullChild(PsiTreeUtil.getChildOfType(this, ApexMethodAnnotations.class));
        return v;
    }

    @Override
    @NotNull
    public ApexMethodModifiers getMethodModifiers() {
        final ApexMethodModifiers v = notNullChild(PsiTreeUtil.getChildOfType(this, ApexMethodModifiers.class));
        return v;
    }

    @Override
    @NotNull
    public ApexNameIdentifier getNameIdentifier() {
        final ApexNameIdentifier v = notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
        return v;
    }

    @Override
    @Nullable
    public ApexType getType() {
        // Nullable, as is getVoid below; this code does not check which of the two is present.
        return PsiTreeUtil.getChildOfType(this, ApexType.class);
    }

    @Override
    @Nullable
    public PsiElement getVoid() {
        // Looks up a child node by its element type, not by PSI class, and returns null when there
        // is none.
        return findChildByType(VOID);
    }

}
