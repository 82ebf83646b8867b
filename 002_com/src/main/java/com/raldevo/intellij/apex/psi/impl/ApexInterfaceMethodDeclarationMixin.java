/*
 * Supplies the behaviour of Apex interface method declarations on top of the shared
 * invokable-declaration base: a fixed kind, icon and visibility rule, return-type derivation from
 * a type element or the void keyword, and parameter lookup. Parameters come from the index stub
 * when one is attached and from the parsed tree otherwise, so callers get a parameter list either
 * way. Those parameters are also the declarations this method owns, which feeds the collection of
 * visible declarations.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexInterfaceMethodDeclarationMixin
        extends ApexInvokableDeclarationMixin<ApexInterfaceMethodDeclarationStub>
        implements ApexDeclarationOwner, ApexInterfaceMethodDeclaration
{
    public ApexInterfaceMethodDeclarationMixin(ASTNode node) {
        super(node);
    }

    public ApexInterfaceMethodDeclarationMixin(ApexInterfaceMethodDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return "method";
    }

    @Override
    public ApexInterfaceDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited result; the cast assumes the container is an interface
        // declaration, and any other element type would raise ClassCastException.
        return (ApexInterfaceDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.METHOD;
    }

    @Override
    public String getRawType() {
        // For example, "List<String> names()" gives the type text "List<String>", "void run()" has
        // no type element and gives "void", and having neither gives null.
        ApexType returnType = this.getType();
        PsiElement voidKeyword = this.getVoid();
        return returnType != null ? returnType.getText() : (voidKeyword != null ? "void" : null);
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType returnType = this.getType();
        PsiElement voidKeyword = this.getVoid();
        // Follows the same order as getRawType, but for void it builds the expression type from
        // the keyword's own text rather than a fixed string.
        return returnType != null ? returnType.getExpressionType(this) : (
                voidKeyword != null ? new ApexExpressionType(this, voidKeyword.getText()) : null);
    }

    @Override
    public String getFullTypeName() {
        // Recomputed from doGetExpressionType on each call, so a method with neither a return type
        // nor void yields null.
        ApexExpressionType expressionType = this.doGetExpressionType();
        return expressionType != null ? expressionType.getFullTypeName() : null;
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        // The stub path reads the stored parameter count and keeps only that many formal-parameter
        // stub children, returning a new modifiable list. With a count of zero, the list stays
        // empty and the children are never fetched.
        ApexInterfaceMethodDeclarationStub stub = getStub(this);
        if (stub != null) {
            List<ApexFormalParameter> parameters = new LinkedList<>();
            int numParameters = stub.getNumParameters();
            if (numParameters > 0) {
                ApexFormalParameter[] formalParameters = stub.getChildrenByType(FORMAL_PARAMETER, TypedArrayFactory.getInstance(ApexFormalParameter.class));
                parameters.addAll(Arrays.asList(formalParameters).subList(0, numParameters));
            }
            return parameters;
        } else {
            ApexFormalParameters formalParameters = this.getFormalParameters();
            // The tree path wraps the parameters in a read-only view, or returns the shared empty
            // list when the method has no parameter list, so callers must not modify the result.
            return (List) (formalParameters != null ? Collections.unmodifiableList(formalParameters.getFormalParameterList()) : Collections.emptyList());
        }
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return this.getInterfaceMethodAnnotations();
    }

    @Override
    protected PsiElement getModifiers() {
        // No modifiers element is exposed for interface methods; getVisibility derives visibility
        // from the enclosing type instead.
        return null;
    }

    @Override
    @NotNull
    public ApexDeclaration.Visibility getVisibility() {
        // Visibility follows the enclosing interface but never sorts below PUBLIC in the enum's
        // declaration order. A containing visibility that compares at or above PUBLIC is kept;
        // anything lower, or a missing container or visibility, becomes PUBLIC.
        ApexInterfaceDeclaration clazz = this.getContainingTypeDeclaration();
        ApexDeclaration.Visibility visibility = clazz != null ? clazz.getVisibility() : null;
        visibility = visibility != null && visibility.compareTo(ApexDeclaration.Visibility.PUBLIC) >= 0 ? visibility : ApexDeclaration.Visibility.PUBLIC;
        return visibility;
    }

    @Override
    public Icon getElementIcon() {
        return Nodes.AbstractMethod;
    }

    @Override
    public String getDeclarationOwnerName() {
        return this.getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Builds a fresh list on each call, so adding the parameters never alters the list that
        // getParameters returned.
        List<ApexDeclaration> descendants = new LinkedList();
        List<ApexFormalParameter> parameters = this.getParameters();
        if (parameters != null) {
            descendants.addAll(parameters);
        }

        return descendants;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Passes the owner from getDeclarationOwner, not this element, to the collector.
        collector.collectVisibleDeclarations(this.getDeclarationOwner());
    }
}
