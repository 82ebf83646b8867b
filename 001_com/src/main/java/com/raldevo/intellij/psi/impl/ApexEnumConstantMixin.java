/*
 * Models a constant of an Apex enum as a declaration that behaves like a final static field of its
 * enum. Its expression type, full type name and modifiers are all taken from the containing enum
 * declaration, so a constant's type is the enum itself. It can be created either from an AST node
 * or from a stub.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.stub.ApexEnumConstantStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexEnumConstantMixin extends ApexDeclarationMixin<ApexEnumConstantStub> implements ApexEnumConstant
{
    public ApexEnumConstantMixin(@NotNull ASTNode variableDeclaration)
    {
        super(variableDeclaration);
    }

    public ApexEnumConstantMixin(ApexEnumConstantStub stub, IStubElementType type)
    {
        super(stub, type);
    }

    @Override
    public String getDeclarationTypeName()
    {
        return LangBundle.message("java.terms.field");
    }

    @Override
    public ApexEnumDeclaration getContainingTypeDeclaration()
    {
        // The cast throws ClassCastException if the containing declaration is not an
        // ApexEnumDeclaration.
        return (ApexEnumDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType()
    {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType()
    {
        ApexEnumDeclaration enumDeclaration = getContainingTypeDeclaration();
        // The expression type pairs this constant with its enum declaration, so a constant RED
        // inside enum Color has type Color.
        return new ApexExpressionType(this, enumDeclaration);
    }

    @Override
    public String getFullTypeName()
    {
        // A constant's full type name is its enum's name, not the constant's own name.
        return getContainingTypeDeclaration().getFullTypeName();
    }

    @Override
    protected PsiElement getAnnotationsElement()
    {
        return null;
    }

    @Override
    protected PsiElement getModifiersElement()
    {
        // Modifiers are read from the enum, since a constant has no modifiers element of its own.
        return getContainingTypeDeclaration().getEnumModifiers();
    }

    @Override
    protected int setElementIconFlags(int flags)
    {
        // final and static icon flags
        flags |= 0x400;
        flags |= 0x200;
        // Flags already set by the caller are kept, and these two are added regardless of
        // modifiers.
        return flags;
    }

    @Override
    public Icon getElementIcon()
    {
        return RaldeVoIcons.FIELD_ICON;
    }
}
