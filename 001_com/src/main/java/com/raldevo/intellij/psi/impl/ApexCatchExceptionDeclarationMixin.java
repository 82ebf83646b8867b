/*
 * Declaration behaviour for the exception variable of a catch clause, buildable from a syntax node
 * or from a stub. It reports itself as a variable and takes its expression type from its declared
 * type. It draws modifiers from its variable modifiers and has no annotations element. Its
 * visibility is bounded by the enclosing catch clause, which is also where the catch clause's
 * collectVisibleDeclarations offers it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexCatchExceptionDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexCatchExceptionDeclarationMixin extends ApexDeclarationMixin<ApexCatchExceptionDeclarationStub>
        implements ApexCatchExceptionDeclaration {

    public ApexCatchExceptionDeclarationMixin(@NotNull ASTNode catchExceptionDeclaration) {
        super(catchExceptionDeclaration);
    }

    public ApexCatchExceptionDeclarationMixin(ApexCatchExceptionDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        // The label comes from the platform's language bundle, and the empty argument array passes
        // no message parameters.
        return LangBundle.message("java.terms.exception", new Object[0]);
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType type = getType();
        // Without a declared type there is no expression type, so null is returned instead.
        return type == null ? null : type.getExpressionType();
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // Catch parameters have no annotations element, so the base class is given null here.
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        return getVariableModifiers();
    }

    @Override
    protected int setElementIconFlags(int flags) {
        // Icon flag marking the variable as final
        if (hasModifier(FINAL)) flags |= 0x400;
        return flags;
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.VARIABLE_ICON;
    }

    @Override
    public PsiElement getVisibilityContext() {
        // Visibility is limited to the nearest enclosing catch clause rather than any wider block.
        return ApexPsiUtil.getParentOfType(this, ApexCatchClause.class);
    }
}
