/*
 * PSI element for the typed variable that a switch when clause declares, such as `when Account a`.
 * It can be built from an AST node or from a stub through the mixin's two constructors. Apex
 * visitors are dispatched to visitSwitchSobjectDeclaration, and the name identifier and type are
 * exposed as required children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSwitchSobjectDeclarationImpl extends ApexSwitchSobjectDeclarationMixin implements ApexSwitchSobjectDeclaration {

    public ApexSwitchSobjectDeclarationImpl(ASTNode node) {
        super(node);
    }

    /**
     * Stub-based constructor, used when the element is created from stub data instead of parsed
     * text.
     */
    public ApexSwitchSobjectDeclarationImpl(ApexSwitchSobjectDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSwitchSobjectDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexNameIdentifier getNameIdentifier() {
        // Only direct children are searched, so a deeper ApexNameIdentifier is not picked up.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
    }

    @Override
    @NotNull
    public ApexType getType() {
        // The type is likewise taken from the first direct ApexType child and passed through
        // notNullChild.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
    }

}
