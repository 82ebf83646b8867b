/*
 * Supplies the declaration behaviour of a catch-clause exception variable on top of the generic
 * ApexDeclarationMixin. It covers presentation (type name, icon, final flag), identifier kind,
 * visibility, expression type and modifier lookup. The type and modifiers are read through getType
 * and getVariableModifiers, which the concrete ApexCatchExceptionDeclarationImpl implements.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexCatchExceptionDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexCatchExceptionDeclarationMixin extends ApexDeclarationMixin<ApexCatchExceptionDeclarationStub> implements ApexCatchExceptionDeclaration {

    public ApexCatchExceptionDeclarationMixin(@NotNull ASTNode catchExceptionDeclaration) {
        super(catchExceptionDeclaration);
    }

    public ApexCatchExceptionDeclarationMixin(ApexCatchExceptionDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("java.terms.exception");
    }

    /**
     * The variable is classed as a VARIABLE for identifier purposes, even though its display name
     * is the exception term.
     */
    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    /**
     * Delegates to the declared type's expression type and yields null if no type is present.
     */
    @Override
    public ApexExpressionType doGetExpressionType() {
        final ApexType type = getType();
        return type != null ? type.getExpressionType() : null;
    }

    /**
     * A catch parameter has no annotations element, so the base class is given null.
     */
    @Override
    protected PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        return getVariableModifiers();
    }

    /**
     * ORs in the final flag only when the FINAL modifier is present; all incoming bits are kept as
     * they are.
     */
    @Override
    protected int setElementIconFlags(int flags) {
        if (hasModifier(FINAL)) {
            // final icon flag
            flags |= 0x400;
        }
        return flags;
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.VARIABLE_ICON;
    }

    /**
     * Reported as private whatever modifiers are written on the variable.
     */
    @Override
    public ApexDeclaration.Visibility getVisibility() {
        return ApexDeclaration.Visibility.PRIVATE;
    }
}
