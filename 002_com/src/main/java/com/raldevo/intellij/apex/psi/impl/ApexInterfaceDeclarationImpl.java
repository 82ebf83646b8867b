/*
 * Binds the parsed pieces of an Apex interface declaration to the ApexInterfaceDeclaration
 * interface, while behaviour beyond child lookup lives in ApexInterfaceDeclarationMixin. An
 * instance is built either from a full AST node or from a stub with its element type, matching the
 * two constructors. Each getter looks up the first direct child of its kind. Annotations,
 * modifiers and the interface keyword are declared not-null and pass through notNullChild, whereas
 * the body, extends clause and name identifier may be absent in incomplete code and can return
 * null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInterfaceAnnotations;
import com.raldevo.intellij.apex.psi.ApexInterfaceBody;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.apex.psi.ApexInterfaceModifiers;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexInterfaceDeclarationStub;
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
     * Stub-backed construction lets code working from the stub index create the element without
     * parsing the file's text.
     */
    public ApexInterfaceDeclarationImpl(ApexInterfaceDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInterfaceDeclaration(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexInterfaceAnnotations getInterfaceAnnotations() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexInterfaceAnnotations.class));
    }

    @Override
    @Nullable
    public ApexInterfaceBody getInterfaceBody() {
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
        // The keyword is a leaf token, so it is matched by its element type rather than by a PSI
        // class.
        return notNullChild(findChildByType(INTERFACE));
    }

}
