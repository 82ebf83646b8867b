/*
 * Gives typed access to the parts of a class declaration: annotations, modifiers, name, extends
 * and implements clauses, body and the APEX_CLASS child. It can be built from a parsed AST node or
 * from a stub, so the same class serves full parses and stub-backed lookups. Optional parts return
 * null when absent. Annotations, modifiers and the APEX_CLASS child are declared non-null and pass
 * through notNullChild.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassAnnotations;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassExtendsClause;
import com.raldevo.intellij.apex.psi.ApexClassImplementsClause;
import com.raldevo.intellij.apex.psi.ApexClassModifiers;
import com.raldevo.intellij.apex.psi.ApexClassNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexClassDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassDeclarationImpl extends ApexClassDeclarationMixin implements ApexClassDeclaration {

    public ApexClassDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Stub constructor: the element is rebuilt from stored stub data of the given element type, so
     * it can exist before the file's AST is loaded.
     */
    public ApexClassDeclarationImpl(ApexClassDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitClassDeclaration(this);
    }

    /**
     * ApexVisitors reach visitClassDeclaration; other visitors fall through to the inherited
     * accept.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public ApexClassAnnotations getClassAnnotations() {
        return notNullChild((ApexClassAnnotations) PsiTreeUtil.getChildOfType(this, ApexClassAnnotations.class));
    }

    /**
     * Null when the declaration has no body child, so callers must check before listing members.
     */
    @Nullable
    @Override
    public ApexClassBody getClassBody() {
        return PsiTreeUtil.getChildOfType(this, ApexClassBody.class);
    }

    @Nullable
    @Override
    public ApexClassExtendsClause getClassExtendsClause() {
        return PsiTreeUtil.getChildOfType(this, ApexClassExtendsClause.class);
    }

    @Nullable
    @Override
    public ApexClassImplementsClause getClassImplementsClause() {
        return PsiTreeUtil.getChildOfType(this, ApexClassImplementsClause.class);
    }

    @NotNull
    @Override
    public ApexClassModifiers getClassModifiers() {
        return notNullChild((ApexClassModifiers) PsiTreeUtil.getChildOfType(this, ApexClassModifiers.class));
    }

    @Nullable
    @Override
    public ApexClassNameIdentifier getClassNameIdentifier() {
        return PsiTreeUtil.getChildOfType(this, ApexClassNameIdentifier.class);
    }

    @NotNull
    @Override
    public PsiElement getApexClass() {
        return notNullChild(findChildByType(APEX_CLASS));
    }

}
