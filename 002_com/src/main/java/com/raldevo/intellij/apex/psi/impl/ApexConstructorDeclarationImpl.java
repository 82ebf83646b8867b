/*
 * PSI element for a constructor declaration, built through ApexConstructorDeclarationMixin either
 * from a parsed AST node or from a stub. Its getters find direct children by type. The
 * annotations, modifiers, name identifier and formal parameters are required and pass through
 * notNullChild. The code block may be absent and is then returned as null. Apex visitors are
 * dispatched to visitConstructorDeclaration.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorAnnotations;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorModifiers;
import com.raldevo.intellij.apex.psi.ApexConstructorNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexConstructorDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexConstructorDeclarationImpl extends ApexConstructorDeclarationMixin implements ApexConstructorDeclaration {
    public ApexConstructorDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Stub-backed constructor; the child getters below walk PSI children rather than reading the
     * stub.
     */
    public ApexConstructorDeclarationImpl(ApexConstructorDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }


    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexCodeBlock getCodeBlock() {
        // Unlike the other getters this one is nullable, so callers must handle a constructor
        // without a block child.
        return PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class);
    }

    @Override
    @NotNull
    public ApexConstructorAnnotations getConstructorAnnotations() {
        // getChildOfType returns the first matching direct child or null, and for each required
        // part notNullChild is applied to that result.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexConstructorAnnotations.class));
    }

    @Override
    @NotNull
    public ApexConstructorModifiers getConstructorModifiers() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexConstructorModifiers.class));
    }

    @Override
    @NotNull
    public ApexConstructorNameIdentifier getConstructorNameIdentifier() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexConstructorNameIdentifier.class));
    }

    @Override
    @NotNull
    public ApexFormalParameters getFormalParameters() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFormalParameters.class));
    }
}
