/*
 * Declaration behaviour for an enum constant, which is treated as a member field with no explicit
 * type node. Its raw type, full type name, expression type and modifiers are all taken from the
 * enclosing enum declaration, so each of these calls depends on getContainingTypeDeclaration()
 * finding that enum. The name is read from the class-name identifier child supplied by the
 * implementation class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.stub.ApexEnumConstantStub;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexEnumConstantMixin extends ApexDeclarationMixin <ApexEnumConstantStub> implements ApexEnumConstant {

    public ApexEnumConstantMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexEnumConstantMixin(ApexEnumConstantStub stub, IStubElementType type) {
        super(stub, type);
    }

    public boolean isMemberDeclaration() {
        return true;
    }

    public boolean isLocalDeclaration() {
        return false;
    }

    public String getDeclarationTypeName() {
        return "field";
    }

    public ApexEnumDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited lookup to an enum declaration so callers can reach enum-specific
        // data such as its modifiers.
        return (ApexEnumDeclaration) super.getContainingTypeDeclaration();
    }

    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    public ApexType getType() {
        return null;
    }

    public String getRawType() {
        // For a constant RED in enum Color the raw type is Color, the enum's own name.
        return getContainingTypeDeclaration().getName();
    }

    public ApexExpressionType doGetExpressionType() {
        ApexEnumDeclaration type = getContainingTypeDeclaration();
        return new ApexExpressionType(this, type);
    }

    public String getFullTypeName() {
        return getContainingTypeDeclaration().getFullTypeName();
    }

    public PsiElement getAnnotationsElement() {
        return null;
    }

    public PsiElement getModifiersElement() {
        // Constants carry no modifiers of their own, so the enclosing enum's modifiers are
        // returned in their place.
        return getContainingTypeDeclaration().getEnumModifiers();
    }

    public ApexNameIdentifier getNameIdentifier() {
        return getClassNameIdentifier();
    }

    protected int setElementIconFlags(int flags) {
        // Both the final and static bits are added unconditionally on top of the caller's flags,
        // so every constant shows as a static final field.
        return flags
                | 0x400 /* final */
                | 0x200 /* static */;
    }

    public Icon getElementIcon() {
        return AllIcons.Nodes.Field;
    }
}
