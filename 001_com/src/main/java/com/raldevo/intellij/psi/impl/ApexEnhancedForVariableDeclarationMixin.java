/*
 * Gives the loop variable of an enhanced for statement its declaration behavior: display term,
 * variable identifier kind, icon, icon flags and scope. Its expression type is taken from its
 * declared type element, and its visibility is bounded by the nearest enclosing for statement. It
 * can be built either from an AST node or from a stub, matching the two constructors of
 * ApexDeclarationMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableModifiers;
import com.raldevo.intellij.psi.stub.ApexEnhancedForVariableDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexEnhancedForVariableDeclarationMixin
        extends ApexDeclarationMixin<ApexEnhancedForVariableDeclarationStub>
        implements ApexEnhancedForVariableDeclaration {
    public ApexEnhancedForVariableDeclarationMixin(@NotNull ASTNode variableDeclaration) {
        super(variableDeclaration);
    }

    public ApexEnhancedForVariableDeclarationMixin(ApexEnhancedForVariableDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    @Override
    public String getDeclarationTypeName() {
        // Uses the platform bundle's term for a variable as the human-readable kind of this
        // declaration.
        return LangBundle.message("java.terms.variable");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // Returns null when the declaration has no type element; otherwise the type element
        // computes the expression type.
        ApexType type = getType();
        if (type != null) {
            return type.getExpressionType();
        }
        return null;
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
        return getVariableModifiers();
    }

    @Override
    protected int setElementIconFlags(int flags) {
        // The flag is added only when the FINAL modifier is present; any flags passed in are kept
        // as they are.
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

    @Override
    public PsiElement getVisibilityContext() {
        return ApexPsiUtil.getParentOfType(this, ApexForStatement.class);
    }
}
