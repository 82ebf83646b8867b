/*
 * Shared declaration behaviour for an enhanced-for loop variable, built on the stub-aware
 * declaration base. It reports the element as a variable, using a platform bundle term for its
 * display name and the VARIABLE identifier type. Its expression type comes from the declared type
 * element. It gives the element a variable icon, sets a final flag bit when the FINAL modifier is
 * present, and always reports private visibility.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableModifiers;
import com.raldevo.intellij.psi.stub.ApexEnhancedForVariableDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexEnhancedForVariableDeclarationMixin extends ApexDeclarationMixin<ApexEnhancedForVariableDeclarationStub> implements ApexEnhancedForVariableDeclaration {
    public ApexEnhancedForVariableDeclarationMixin(@NotNull ASTNode variableDeclaration) {
        super(variableDeclaration);
    }

    public ApexEnhancedForVariableDeclarationMixin(ApexEnhancedForVariableDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        // The display name comes from the platform's language bundle, not from a plugin string.
        return LangBundle.message("java.terms.variable");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // The expression type is delegated to the declared type element.
        ApexType type = getType();
        return type != null ? type.getExpressionType() : null ;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return null;
    }

    @NotNull
    @Override
    public ApexVariableModifiers getVariableModifiers() {
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        // Virtual dispatch reaches the subclass override, so base-class modifier handling sees the
        // real modifiers child.
        return getVariableModifiers();
    }

    @Override
    protected int setElementIconFlags(int flags) {
        // 0x400 marks the icon as final
        if (hasModifier(FINAL)) flags |= 0x400;
        // Other bits pass through: incoming 0x1 with FINAL becomes 0x401, and without it stays
        // 0x1.
        return flags;
    }

    @Override
    public Icon getElementIcon() {
        // Every loop variable gets the same icon, whatever its modifiers.
        return RaldeVoIcons.VARIABLE_ICON;
    }

    @Override
    public ApexDeclaration.Visibility getVisibility() {
        // The visibility is fixed to PRIVATE, so it does not depend on any modifiers written in
        // the source.
        return ApexDeclaration.Visibility.PRIVATE;
    }
}
