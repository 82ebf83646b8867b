/*
 * Represents an Apex method declaration in the PSI tree and answers questions about it from its
 * stub when one exists, or from the parsed tree otherwise. The return type comes from either the
 * void token or the declared type, and getFullTypeName builds on doGetExpressionType. Base
 * declarations are found either by resolving the full names saved in the stub through the
 * declaration stub index, or by searching the tree, and they are narrowed to invokable
 * declarations. Parameters and local declarations feed declaration ownership and name lookup,
 * which first offers the parameters and then moves outward to the enclosing owner.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexDeclarationScope;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexMethodDeclarationStub;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * Adds folding, ownership of nested declarations and a lookup scope to the shared invokable
 * behaviour; each of these implementations is marked by a section header below.
 */
abstract public class ApexMethodDeclarationMixin
  extends ApexInvokableDeclarationMixin<ApexMethodDeclarationStub>
  implements ApexMethodDeclaration, Foldable, ApexDeclarationOwner, ApexDeclarationScope
{
    /**
     * Builds the element from a parsed AST node, in which case getStub yields null and every query
     * below takes its tree-based branch.
     */
    public ApexMethodDeclarationMixin(ASTNode node)
    {
        super(node);
    }

    /**
     * Builds the element from an index stub, so the queries below can answer from the stored data
     * without parsing the file.
     */
    public ApexMethodDeclarationMixin(ApexMethodDeclarationStub stub, IStubElementType stubElementType)
    {
        super(stub, stubElementType);
    }

    @Override
    public String getDeclarationTypeName()
    {
        // The label comes from the platform's shared message bundle and not from a bundle of this
        // plugin.
        return LangBundle.message("java.terms.method");
    }

    @Override
    public ApexIdentifierType getIdentifierType()
    {
        return ApexIdentifierType.METHOD;
    }

    @Override
    public ApexExpressionType doGetExpressionType()
    {
        // Void is checked first because it is a separate token and not an ApexType; its own text
        // becomes the type name.
        PsiElement voidReturnType = getVoid();
        if (voidReturnType != null)
            return new ApexExpressionType(this, voidReturnType.getText());

        ApexType returnType = getType();
        if (returnType != null)
            return returnType.getExpressionType();

        // Reached when neither a void token nor a declared type is present.
        return null;
    }

    @Override
    public String getFullTypeName()
    {
        PsiElement voidReturnType = getVoid();
        // Returns void directly, without building an expression type only to read its name back.
        if (voidReturnType != null)
            return voidReturnType.getText();

        // For a non-void method this resolves to the declared ApexType's expression type, so the
        // void check inside doGetExpressionType is not reached again.
        ApexExpressionType expressionType = doGetExpressionType();
        if (expressionType != null)
            return expressionType.getFullTypeName();

        return null;
    }

    // Overrides of ApexInvokableDeclarationMixin
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public List<? extends ApexInvokableDeclaration> getBaseDeclarations()
    {
        // The result is never null; an empty list means no base declarations were found.
        List<ApexInvokableDeclaration> baseInvokableDeclarations = new LinkedList<>();

        ApexMethodDeclarationStub stub = getStub(this);
        if (stub != null)
        {
            // The names are resolved in this element's search scope; a name that resolves to
            // nothing or to a non-invokable declaration is dropped, so three stored names may
            // yield fewer than three results.
            List<String> baseDeclarationFullNames = stub.getBaseDeclarationFullNames();
            if (!ContainerUtil.isEmpty(baseDeclarationFullNames))
            {
                for (String baseDeclarationFullName : baseDeclarationFullNames)
                {
                    ApexDeclaration baseDeclaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(getProject(), baseDeclarationFullName, ApexDeclarationUtil.getSearchScope(this));
                    if (baseDeclaration instanceof ApexInvokableDeclaration)
                    {
                        ApexInvokableDeclaration baseInvokableDeclaration = (ApexInvokableDeclaration) baseDeclaration;
                        baseInvokableDeclarations.add(baseInvokableDeclaration);
                    }
                }
            }
        }
        else
        {
            // Without a stub, candidates come from a tree search and pass through the same
            // invokable filter as on the stub path.
            List<? extends ApexDeclaration> baseDeclarations = ApexPsiUtil.findBaseDeclarations(this);
            if (!ContainerUtil.isEmpty(baseDeclarations))
            {
                for (ApexDeclaration baseDeclaration : baseDeclarations)
                {
                    if (baseDeclaration instanceof ApexInvokableDeclaration)
                    {
                        ApexInvokableDeclaration baseInvokableDeclaration = (ApexInvokableDeclaration) baseDeclaration;
                        baseInvokableDeclarations.add(baseInvokableDeclaration);
                    }
                }
            }
        }

        return baseInvokableDeclarations;
    }

    @Override
    public List<String> getBaseDeclarationFullNames()
    {
        ApexMethodDeclarationStub stub = getStub(this);
        if (stub != null)
        {
            // The stored list is returned as is and may be null or empty.
            return stub.getBaseDeclarationFullNames();
        }

        // Here the stub is null, so this call takes its tree-based branch.
        List<? extends ApexInvokableDeclaration> baseDeclarations = getBaseDeclarations();
        if (!ContainerUtil.isEmpty(baseDeclarations))
        {
            // A LinkedHashSet removes duplicates and keeps first-seen order: two bases with the
            // same unique full name give one entry, and null names are skipped.
            Set<String> baseDeclarationFullNames = new LinkedHashSet<>(baseDeclarations.size());

            for (ApexInvokableDeclaration baseDeclaration : baseDeclarations)
            {
                ContainerUtil.addIfNotNull(baseDeclarationFullNames, baseDeclaration.getUniqueFullName());
            }

            return new ArrayList<>(baseDeclarationFullNames);
        }
        // Returns null, not an empty list, when there are no base declarations, unlike
        // getBaseDeclarations.
        return null;
    }

    @Override
    public List<ApexFormalParameter> getParameters()
    {
        ApexMethodDeclarationStub stub = getStub(this);
        if (stub != null)
        {
            List<ApexFormalParameter> formalParameters = new LinkedList<>();
            int numParameters = stub.getNumParameters();
            if (numParameters > 0)
            {
                // The stub's formal parameter children are cut to the stored count, for example
                // the first 2 of 3 children when numParameters is 2; subList throws if there are
                // fewer children than the count.
                ApexFormalParameter[] parameters = stub.getChildrenByType(FORMAL_PARAMETER, TypedArrayFactory.getInstance(ApexFormalParameter.class));
                formalParameters.addAll(Arrays.asList(parameters).subList(0, numParameters));
            }
            return formalParameters;
        }
        // The tree path returns a read-only view, while the stub path returns a new mutable list.
        return Collections.unmodifiableList(getFormalParameters().getFormalParameterList());
    }

    @Override
    protected PsiElement getAnnotationsElement()
    {
        // Supplies the method-specific annotations element to the base class hook.
        return getMethodAnnotations();
    }

    @Override
    protected PsiElement getModifiers()
    {
        // Supplies the method's modifier list so that the inherited hasModifier checks read the
        // right element.
        return getMethodModifiers();
    }

    @Override
    protected int setElementIconFlags(int flags)
    {
        // The two bits are ORed independently: an abstract static method turns incoming flags 0
        // into 0x300.
        if (hasModifier(ABSTRACT))
            flags |= 0x100;

        if (hasModifier(STATIC))
            flags |= 0x200;

        return flags;
    }

    @Override
    public Icon getElementIcon()
    {
        // Only the abstract modifier chooses the icon; static does not change it here.
        return hasModifier(ABSTRACT) ? RaldeVoIcons.ABSTRACT_METHOD_ICON : RaldeVoIcons.METHOD_ICON;
    }

    // Implementation of Foldable
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public PsiElement getFoldableElement()
    {
        // The method's code block is the region that gets folded.
        return getCodeBlock();
    }

    @Override
    public PsiElement[] getFoldableChildren()
    {
        // No nested foldable regions are reported inside a method.
        return NO_FOLDABLE_CHILDREN;
    }

    // Implementation of ApexDeclarationOwner
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public String getDeclarationOwnerName()
    {
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations()
    {
        // Parameters come first in the result, followed by every declaration found in the method's
        // subtree.
        List<ApexDeclaration> declarations = new LinkedList<>();

        // Collect parameters
        List<ApexFormalParameter> formalParameters = getParameters();
        if (formalParameters != null)
        {
            declarations.addAll(formalParameters);
        }

        // Collect local variables declared in method
        declarations.addAll(getLocalVariableDeclarations());

        return declarations;
    }

    private List<ApexDeclaration> getLocalVariableDeclarations()
    {
        // Gathers declarations at any depth beneath the method, not just its direct children.
        List<ApexDeclaration> declarations = new LinkedList<>();

        // Collect local variables declared in method
        PsiElement[] elements = PsiTreeUtil.collectElements(this, new PsiElementFilter()
        {
            @Override
            public boolean isAccepted(PsiElement element)
            {
                // collectElements also visits the root element, so the method itself is excluded
                // here to keep it out of its own list.
                return element != ApexMethodDeclarationMixin.this && element instanceof ApexDeclaration;
            }
        });
        for (PsiElement element : elements)
        {
            if (element instanceof ApexDeclaration) declarations.add((ApexDeclaration) element);
        }
        return declarations;
    }

    // Implementation of ApexDeclarationScope
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector)
    {
        // Collect parameters declared in method
        ApexFormalParameters formalParameters = getFormalParameters();
        if (formalParameters != null)
        {
            List<ApexFormalParameter> formalParameterList = formalParameters.getFormalParameterList();
            collector.collect(formalParameterList);
        }

        // Search outward for additional declarations
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
