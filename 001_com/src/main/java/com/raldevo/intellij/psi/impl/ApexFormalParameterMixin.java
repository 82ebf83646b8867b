/*
 * Provides the PSI behaviour of a formal parameter, built from an AST node or a stub. It reports
 * itself as a variable, takes its expression type from the declared type, and supplies variable
 * modifiers but no annotations element to the base class. It always shows the parameter icon, with
 * only a final bit added to the flags. Its visibility context is the nearest enclosing invokable
 * declaration.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexFormalParameterStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexFormalParameterMixin extends ApexDeclarationMixin<ApexFormalParameterStub> implements ApexFormalParameter {

    public ApexFormalParameterMixin(@NotNull final ASTNode formalParameter) {
        super(formalParameter);
    }

    public ApexFormalParameterMixin(final ApexFormalParameterStub stub, final IStubElementType type) {
        super(stub, type);
    }

    public String getDeclarationTypeName() {
        return LangBundle.message("java.terms.parameter");
    }

    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    /**
     * Yields null when the parameter has no type node.
     */
    public ApexExpressionType doGetExpressionType() {
        final ApexType type = getType();
        return type != null ? type.getExpressionType() : null;
    }

    /**
     * Parameters expose no annotations element here, so the base class receives null.
     */
    protected PsiElement getAnnotationsElement() {
        return null;
    }

    protected PsiElement getModifiersElement() {
        return getVariableModifiers();
    }

    /**
     * Only the final modifier sets a bit here; the static bit used for fields is never applied to
     * parameters.
     */
    protected int setElementIconFlags(int flags) {
        if (hasModifier(FINAL)) {
            // final icon flag
            flags |= 0x400;
        }
        return flags;
    }

    public Icon getElementIcon() {
        return RaldeVoIcons.PARAMETER_ICON;
    }

    public PsiElement getVisibilityContext() {
        // The nearest invokable ancestor, such as the method whose signature declares this
        // parameter, is returned as the region in which the parameter is visible.
        return ApexPsiUtil.getParentOfType(this, ApexInvokableDeclaration.class);
    }
}
