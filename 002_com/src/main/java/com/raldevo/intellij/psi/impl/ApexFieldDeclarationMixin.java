/*
 * Supplies the field-specific behaviour for field declaration elements: the kind name, the
 * identifier category, the expression type, the name, the annotation and modifier elements, and
 * the icon. The name and the icon both come from the first variable declarator, so for `Integer a,
 * b;` the element is named a. Declarators are read from the stub when there is one and from the
 * parse tree otherwise.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexFieldDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexFieldDeclarationMixin extends ApexDeclarationMixin<ApexFieldDeclarationStub> implements ApexFieldDeclaration {
    public ApexFieldDeclarationMixin(@NotNull final ASTNode fieldDeclaration) {
        super(fieldDeclaration);
    }

    public ApexFieldDeclarationMixin(final ApexFieldDeclarationStub stub, final IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("java.terms.field");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // Returns null when no type is found, so the caller has to handle an unknown type.
        final ApexType type = getType();
        return type != null ? type.getExpressionType() : null;
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        final ApexVariableDeclaration declarator = getFirstVariableDeclaration();
        return declarator != null ? declarator.getNameIdentifier() : null;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return getFieldAnnotations();
    }

    @Override
    protected PsiElement getModifiersElement() {
        return getFieldModifiers();
    }

    @Override
    public List<ApexVariableDeclaration> getVariableDeclarations() {
        // Preferring the stub lets the declarators be listed from stub data without building the
        // AST.
        final ApexFieldDeclarationStub stub = getStub(this);
        if (stub != null) {
            return Arrays.asList(stub.getChildrenByType(VARIABLE_DECLARATION, TypedArrayFactory.getInstance(ApexVariableDeclaration.class)));
        }
        return getVariableDeclarationList();
    }

    @Nullable
    private ApexVariableDeclaration getFirstVariableDeclaration() {
        final List<ApexVariableDeclaration> declarations = getVariableDeclarations();
        // An empty declarator list gives null, which getNameIdentifier passes on and
        // getElementIcon replaces with a default icon.
        return declarations.size() > 0 ? declarations.get(0) : null;
    }

    @Override
    protected int setElementIconFlags(int flags) {
        // Icon layer flags for final and static fields
        if (hasModifier(FINAL)) flags |= 0x400;
        // The flags are OR-ed together, so a field that is both final and static gets both bits:
        // starting from 0, the result is 0x600.
        if (hasModifier(STATIC)) flags |= 0x200;
        return flags;
    }

    @Override
    public Icon getElementIcon() {
        final ApexVariableDeclaration declarator = getFirstVariableDeclaration();
        // Falls back to the generic field icon when the declaration has no declarator.
        return declarator != null ? declarator.getIcon(false) : RaldeVoIcons.FIELD_ICON;
    }
}
