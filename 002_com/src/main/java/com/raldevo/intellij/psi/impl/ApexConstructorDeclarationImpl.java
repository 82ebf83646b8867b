/*
 * PSI implementation of a constructor declaration, built either from a parsed AST node or from a
 * stub read from the index. Most behaviour lives in ApexConstructorDeclarationMixin; this class
 * adds visitor dispatch and typed accessors for the declaration's child parts. Annotations,
 * modifiers, name and parameters are treated as required children, while the body is optional and
 * may be null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexConstructorAnnotations;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexConstructorModifiers;
import com.raldevo.intellij.psi.ApexConstructorNameIdentifier;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexConstructorDeclarationStub;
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
     * Stub-based constructor, used when the element is created from the stub tree without parsing
     * the file.
     */
    public ApexConstructorDeclarationImpl(ApexConstructorDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public ApexConstructorAnnotations getConstructorAnnotations() {
        //noinspection ConstantConditions
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexConstructorAnnotations.class));
    }

    /**
     * Unlike the other accessors this one returns null when the tree has no body child;
     * getFoldableElement in the mixin checks for that case.
     */
    @Nullable
    public ApexConstructorBody getConstructorBody() {
        return (ApexConstructorBody) PsiTreeUtil.getChildOfType(this, ApexConstructorBody.class);
    }

    @NotNull
    public ApexConstructorModifiers getConstructorModifiers() {
        //noinspection ConstantConditions
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexConstructorModifiers.class));
    }

    /**
     * Holds a list of name identifiers; the mixin's getNameIdentifier picks the last of them.
     */
    @NotNull
    public ApexConstructorNameIdentifier getConstructorNameIdentifier() {
        //noinspection ConstantConditions
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexConstructorNameIdentifier.class));
    }

    /**
     * Also used by the mixin when no stub is present, to list parameters and feed them to scope
     * collection.
     */
    @NotNull
    public ApexFormalParameters getFormalParameters() {
        //noinspection ConstantConditions
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFormalParameters.class));
    }
}
