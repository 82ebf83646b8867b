/*
 * Shared behaviour for constructor declarations: it reports the constructor's kind, icon and type
 * name, takes its type from the enclosing class, and supplies parameters from the stub when one
 * exists or from the parse tree otherwise. For scope lookups, getDescendantDeclarations joins the
 * parameters with every ApexDeclaration found below the constructor, and
 * collectVisibleDeclarations passes the parameters to a collector before moving on to the
 * declaration owner. Folding uses the body when present and falls back to the whole declaration.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexConstructorNameIdentifier;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexDeclarationScope;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexConstructorDeclarationStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract: the child accessors it relies on, such as getConstructorModifiers, are supplied by the
 * concrete subclass through the ApexConstructorDeclaration interface.
 */
public abstract class ApexConstructorDeclarationMixin
        extends ApexInvokableDeclarationMixin<ApexConstructorDeclarationStub>
        implements ApexConstructorDeclaration, Foldable, ApexDeclarationOwner,
        ApexDeclarationScope {

    public ApexConstructorDeclarationMixin(ASTNode constructorDeclaration) {
        super(constructorDeclaration);
    }

    public ApexConstructorDeclarationMixin(ApexConstructorDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        // Localized platform term used as the label for this kind of declaration.
        return LangBundle.message("java.terms.constructor");
    }

    /**
     * Although return type is wider we can be pretty sure that class will be ClassDeclaration
     * @return ClassDeclaration or null if can't find one.
     */
    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        // A null result passes through the cast unchanged, so callers must still check for null.
        return (ApexClassDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.CONSTRUCTOR;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // The expression type of a constructor is the class it builds; a missing class is handed
        // to ApexExpressionType as null.
        ApexClassDeclaration declaration = getContainingTypeDeclaration();
        return new ApexExpressionType(this, declaration);
    }

    @Override
    public String getFullTypeName() {
        ApexClassDeclaration declaration = getContainingTypeDeclaration();
        // Yields null when no enclosing class can be found.
        return (declaration == null) ? null : declaration.getFullTypeName();
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return getConstructorAnnotations();
    }

    @Override
    protected PsiElement getModifiers() {
        return getConstructorModifiers();
    }

    /**
     * When several identifiers are present the last one is taken as the name; getLastItem returns
     * null for an empty list, so a name part with no identifiers yields null.
     */
    public ApexNameIdentifier getNameIdentifier() {
        ApexConstructorNameIdentifier nameIdentifier = getConstructorNameIdentifier();
        List<ApexNameIdentifier> names = nameIdentifier != null ?
                nameIdentifier.getNameIdentifierList() :
                Collections.<ApexNameIdentifier>emptyList();

        return ContainerUtil.getLastItem(names);
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        // The stub path answers from indexed data without loading the AST.
        ApexConstructorDeclarationStub stub = getStub(this);
        if (stub != null) {
            List<ApexFormalParameter> parameters = new LinkedList<ApexFormalParameter>();
            int count = stub.getNumParameters();

            if (count > 0) {
                // Only the first count stub children of type FORMAL_PARAMETER are kept, e.g. count
                // 2 with three such children keeps the first two; subList needs at least count
                // children to be present.
                ApexFormalParameter[] children = stub.getChildrenByType(FORMAL_PARAMETER,
                        TypedArrayFactory.getInstance(ApexFormalParameter.class));

                parameters.addAll(Arrays.asList(children).subList(0, count));
            }
            // This branch returns a mutable LinkedList while the tree branch returns an
            // unmodifiable view, so callers should treat the result as read-only.
            return parameters;
        }
        // Without a stub, the parameters come from the parsed formal-parameters node.
        return Collections.unmodifiableList(getFormalParameters().getFormalParameterList());
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.METHOD_ICON;
    }

    /**
     * The folding region covers the body when present; otherwise the whole declaration is used.
     */
    public PsiElement getFoldableElement() {
        ApexConstructorBody body = getConstructorBody();
        return body != null ? body : this;
    }

    public PsiElement[] getFoldableChildren() {
        // Constructors offer no nested foldable regions of their own.
        return NO_FOLDABLE_CHILDREN;
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Order is kept: parameters first, then everything found by the subtree scan.
        List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();
        List<ApexFormalParameter> parameters = getParameters();
        if (parameters != null) {
            declarations.addAll(parameters);
        }
        declarations.addAll(getLocalVariableDeclarations());
        return declarations;
    }

    /**
     * @return all declarations nested inside this constructor
     */
    private List<ApexDeclaration> getLocalVariableDeclarations() {
        List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();
        // collectElements also visits the starting element, so the filter excludes the constructor
        // itself; any ApexDeclaration at any depth below it is accepted.
        for (PsiElement psiElement : PsiTreeUtil.collectElements(this, new PsiElementFilter() {
            public boolean isAccepted(PsiElement psiElement) {
                return psiElement != ApexConstructorDeclarationMixin.this
                        && psiElement instanceof ApexDeclaration;
            }
        })) {
            declarations.add((ApexDeclaration) psiElement);
        }
        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Parameters are handed to the collector first, and only then does collection continue
        // outward to the declaration owner.
        ApexFormalParameters parameters = getFormalParameters();
        if (parameters != null) {
            collector.collect(parameters.getFormalParameterList());
        }

        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

    @NotNull
    @Override
    public String getDummyDeclarationCodeSnippet(@NotNull String name) {
        // For example, the name Foo gives "Foo dummy = new Foo();", a statement that calls this
        // constructor.
        return name + " dummy = new " + name + "();";
    }
}
