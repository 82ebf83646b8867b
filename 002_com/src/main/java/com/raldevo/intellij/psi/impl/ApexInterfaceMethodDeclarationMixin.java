/*
 * Shared behaviour for interface method declarations. It derives the return type, lists the
 * parameters from either stub data or the tree, and reports the method as a declaration owner
 * whose only descendant declarations are its parameters. Visibility is taken from the enclosing
 * interface rather than from modifiers, since getModifiers supplies none.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public abstract class ApexInterfaceMethodDeclarationMixin
        extends ApexInvokableDeclarationMixin<ApexInterfaceMethodDeclarationStub>
        implements ApexInterfaceMethodDeclaration, ApexDeclarationOwner {

    public ApexInterfaceMethodDeclarationMixin(ASTNode apexInterfaceMethodDeclaration) {
        super(apexInterfaceMethodDeclaration);
    }

    public ApexInterfaceMethodDeclarationMixin(ApexInterfaceMethodDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("java.terms.method");
    }

    @Override
    public ApexInterfaceDeclaration getContainingTypeDeclaration() {
        // This narrowing cast relies on the enclosing type being an interface declaration; any
        // other type would throw ClassCastException.
        return (ApexInterfaceDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.METHOD;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType type = getType();
        PsiElement voidElement = getVoid();
        // An explicit type takes precedence over the void keyword. With neither present, null is
        // returned, and getFullTypeName passes that null through.
        if (type != null) {
            return type.getExpressionType();
        } else if (voidElement != null) {
            // For a void method, the expression type is built from the keyword's own text.
            return new ApexExpressionType(this, voidElement.getText());
        }
        return null;
    }

    @Override
    public String getFullTypeName() {
        ApexExpressionType expressionType = doGetExpressionType();
        return expressionType != null ? expressionType.getFullTypeName() : null;
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        // The stub path avoids loading the AST and returns a new mutable list, while the tree path
        // returns an unmodifiable view.
        ApexInterfaceMethodDeclarationStub stub = getStub(this);
        if (stub != null) {
            List<ApexFormalParameter> result = new LinkedList<>();
            int nParams = stub.getNumParameters();
            if (nParams > 0) {
                ApexFormalParameter[] params = stub.getChildrenByType(
                        FORMAL_PARAMETER,
                        TypedArrayFactory.getInstance(ApexFormalParameter.class));
                // Only the first nParams parameter children are kept. For example, a stub that
                // records 2 and has 3 FORMAL_PARAMETER children yields the first two. The stub
                // must hold at least nParams such children, or subList throws.
                result.addAll(Arrays.asList(params).subList(0, nParams));
            }
            return result;
        } else {
            return Collections.unmodifiableList(getFormalParameters().getFormalParameterList());
        }
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return getInterfaceMethodAnnotations();
    }

    @Override
    protected PsiElement getModifiers() {
        // Interface methods expose no modifiers element; returning null leaves visibility to
        // getVisibility below.
        return null;
    }

    @Override
    public Visibility getVisibility() {
        ApexInterfaceDeclaration container = getContainingTypeDeclaration();
        // Falls back to the superclass rule only when no enclosing interface is found.
        return container != null ? container.getVisibility() : super.getVisibility();
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.ABSTRACT_METHOD_ICON;
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        List<ApexDeclaration> result = new LinkedList<>();
        List<ApexFormalParameter> parms = getParameters();
        // Only the parameters count as descendants, so a method with none yields an empty list.
        if (parms != null) {
            result.addAll(parms);
        }
        return result;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

}
