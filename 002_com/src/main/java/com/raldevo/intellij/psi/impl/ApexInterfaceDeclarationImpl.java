/*
 * PSI element for a whole interface declaration, built either from a parsed AST node or from a
 * stub when only index data is loaded. Its getters pick out the parts of the declaration from its
 * direct children, and the shared interface behaviour comes from ApexInterfaceDeclarationMixin.
 * Annotations, modifiers and the keyword are treated as always present, while the body, extends
 * clause and name may be absent and are returned as null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexInterfaceAnnotations;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.psi.ApexInterfaceModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexInterfaceDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceDeclarationImpl extends ApexInterfaceDeclarationMixin implements ApexInterfaceDeclaration {

    public ApexInterfaceDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Stub-based construction lets the element exist without parsing the file, so callers that
     * need children should prefer stub-aware methods in the mixin over these AST getters.
     */
    public ApexInterfaceDeclarationImpl(ApexInterfaceDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInterfaceDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexInterfaceAnnotations getInterfaceAnnotations() {
        // notNullChild is used because the grammar always produces an annotations node here, even
        // when it is empty, so a missing one is treated as an error rather than returned as null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexInterfaceAnnotations.class));
    }

    @Override
    @Nullable
    public ApexInterfaceBody getInterfaceBody() {
        // This may be null when the source has no parsed body, which is why the mixin checks for
        // null before reading members.
        return PsiTreeUtil.getChildOfType(this, ApexInterfaceBody.class);
    }

    @Override
    @Nullable
    public ApexInterfaceExtendsClause getInterfaceExtendsClause() {
        return PsiTreeUtil.getChildOfType(this, ApexInterfaceExtendsClause.class);
    }

    @Override
    @NotNull
    public ApexInterfaceModifiers getInterfaceModifiers() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexInterfaceModifiers.class));
    }

    @Override
    @Nullable
    public ApexNameIdentifier getNameIdentifier() {
        return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
    }

    @Override
    @NotNull
    public PsiElement getInterface() {
        // Returns the token of the interface keyword itself, found by element type among the
        // direct children.
        return notNullChild(findChildByType(INTERFACE));
    }
}
