/*
 * PSI element for an Apex constructor declaration, built either from a parsed tree node or from a
 * stub. Its type information comes from the enclosing class: it declares no type of its own, its
 * raw and full type names are the class names, and its expression type pairs the constructor with
 * that class. Parameters are read from stub children when a stub is present and from the formal
 * parameter list otherwise. Those parameters, together with declarations nested anywhere in its
 * subtree, make it both a declaration owner and a scope that later hands lookup on to its own
 * owner.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.stub.ApexConstructorDeclarationStub;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexConstructorDeclarationMixin extends ApexInvokableDeclarationMixin<ApexConstructorDeclarationStub> implements ApexConstructorDeclaration,
        ApexDeclarationOwner, ApexDeclarationScope, Foldable {

    public ApexConstructorDeclarationMixin(ASTNode node) {
        super(node);
    }

    public ApexConstructorDeclarationMixin(ApexConstructorDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return "constructor";
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited result to a class declaration, since a constructor's containing
        // type is expected to be a class; may be null, which the callers below check for.
        return (ApexClassDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.CONSTRUCTOR;
    }

    @Override
    public ApexType getType() {
        // A constructor has no return type element, so null is returned; the class name is exposed
        // through getRawType and getFullTypeName instead.
        return null;
    }

    @Override
    public String getRawType() {

        ApexClassDeclaration myClassDec = getContainingTypeDeclaration();

        // Null when the constructor is not inside a class declaration.
        return myClassDec != null ? myClassDec.getName() : null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexClassDeclaration myClassDec = getContainingTypeDeclaration();

        // The class declaration is passed even when it is null, unlike the name getters, which
        // turn a missing class into a null result.
        return new ApexExpressionType(this, myClassDec);
    }

    @Override
    public String getFullTypeName() {
        ApexClassDeclaration myClassDec = getContainingTypeDeclaration();

        return myClassDec != null ? myClassDec.getFullTypeName() : null;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return getConstructorAnnotations();
    }

    @Override
    protected PsiElement getModifiers() {
        return getConstructorModifiers();
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        ApexConstructorNameIdentifier myNameIdentifier = getConstructorNameIdentifier();

        // A constructor name can hold several name identifiers; the last one is taken, e.g.
        // identifiers a and b give b, and a missing name node or empty list gives null.
        List<ApexNameIdentifier> mNameIdentifiers = myNameIdentifier != null ? myNameIdentifier.getNameIdentifierList() : Collections.emptyList();
        return ContainerUtil.getLastItem(mNameIdentifiers);
    }

    @Override
    public List<ApexFormalParameter> getParameters() {

        // With a stub present the parameters come from stub children without loading the tree.
        ApexConstructorDeclarationStub stub = getStub(this);

        if (stub != null) {
            List<ApexFormalParameter> parameters = new LinkedList<>();

            // Only the first numParams formal parameter stubs belong to this constructor
            int numParams = stub.getNumParameters();
            // When the count is zero no child lookup is made and an empty list is returned; with a
            // count of 2 and three formal parameter stub children, only the first two are kept.
            if (numParams > 0) {
                ApexFormalParameter[] allParams = stub.getChildrenByType(FORMAL_PARAMETER, TypedArrayFactory.getInstance(ApexFormalParameter.class));
                parameters.addAll(Arrays.asList(allParams).subList(0, numParams));
            }

            return parameters;
        } else {
            ApexFormalParameters formalParameters = getFormalParameters();
            // Tree path: an unmodifiable view of the formal parameters, or an empty list when
            // there is no parameter list node.
            return formalParameters != null ? Collections.unmodifiableList(formalParameters.getFormalParameterList()) : Collections.emptyList();
        }
    }

    @Override
    public Icon getElementIcon() {
        ApexClassDeclaration myClassDec = getContainingTypeDeclaration();

        // Falls back to the generic class icon when no enclosing class is found.
        return myClassDec != null ? myClassDec.getElementIcon() : AllIcons.Nodes.Class;
    }

    @Override
    public PsiElement getFoldableElement() {
        ApexCodeBlock myCodeBlock = getCodeBlock();

        // The body is the fold region; without a code block the whole declaration folds.
        return myCodeBlock != null ? myCodeBlock : this;
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // No nested fold regions are reported for constructors.
        return NO_FOLDABLE_CHILDREN;
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Parameters are added first, then declarations found in the subtree, keeping that order
        // in the result.
        List<ApexDeclaration> children = new LinkedList<>();

        List<ApexFormalParameter> parameters = getParameters();
        if (parameters != null) {
            children.addAll(parameters);
        }

        List<? extends ApexDeclaration> localVariableDeclarations = getLocalVariableDeclarations();
        children.addAll(localVariableDeclarations);

        return children;
    }

    private List<ApexDeclaration> getLocalVariableDeclarations() {
        List<ApexDeclaration> declarations = new LinkedList<>();
        // Walks the whole subtree at every depth, excluding the constructor itself, so
        // declarations in nested blocks are gathered too; the instanceof check below only narrows
        // the type for the cast.
        PsiElement[] elements = PsiTreeUtil.collectElements(this, element -> element != this && element instanceof ApexDeclaration);
        for (PsiElement element : elements) {
            if (element instanceof ApexDeclaration) {
                declarations.add((ApexDeclaration) element);
            }
        }
        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Parameters are offered to the collector first, and collection then continues with
        // whatever the owning declaration makes visible.
        collector.collect(getParameters());
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

    @NotNull
    @Override
    public String getDummyDeclarationCodeSnippet(@NotNull String newName) {
        // Builds a statement that declares and instantiates a variable of the given type, e.g.
        // "Foo" gives "Foo dummy = new Foo();".
        return newName + " dummy = new " + newName + "();";
    }
}
