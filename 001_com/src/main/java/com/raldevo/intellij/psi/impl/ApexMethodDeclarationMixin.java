/*
 * Implements method declarations on top of the shared invokable behaviour. The return type comes
 * from a void keyword or from the declared type. The element also covers the lookup of a single
 * base declaration, parameter lists, icons, folding of the method body, and the declarations a
 * method owns for name resolution. Paths that can read the stub, for the base declaration name and
 * the parameters, do so and avoid parsing; otherwise they read the parsed tree.
 * getDescendantDeclarations and collectVisibleDeclarations give the method's own parameters and
 * inner declarations to scope lookups, and the latter then defers to the owning declaration.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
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
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public abstract class ApexMethodDeclarationMixin extends ApexInvokableDeclarationMixin<ApexMethodDeclarationStub> implements ApexDeclarationOwner, ApexMethodDeclaration, Foldable {
    public ApexMethodDeclarationMixin(ASTNode node) {
        super(node);
    }

    public ApexMethodDeclarationMixin(ApexMethodDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public String getDeclarationTypeName() {
        // The display term comes from the IDE's language bundle.
        return LangBundle.message("java.terms.method", new Object[0]);
    }

    public ApexClassDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited containing type to a class declaration by cast.
        return (ApexClassDeclaration)super.getContainingTypeDeclaration();
    }

    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.METHOD;
    }

    public ApexExpressionType doGetExpressionType() {
        // A void keyword takes priority and produces an expression type built from its text;
        // otherwise the declared type is used, and null results when neither exists.
        PsiElement element = this.getVoid();

        if (element != null) {
            return new ApexExpressionType(this, element.getText());
        } else {
            ApexType type = this.getType();

            if (type != null) {
                return type.getExpressionType();
            }

            return null;
        }
    }

    public String getFullTypeName() {
        // Mirrors doGetExpressionType: void text as is, else the full type name of the expression
        // type, else null.
        PsiElement element = this.getVoid();

        if (element != null) {
            return element.getText();
        } else {
            ApexExpressionType expressionType = this.doGetExpressionType();

            if (expressionType != null) {
                return expressionType.getFullTypeName();
            }

            return null;
        }
    }

    public List<? extends ApexInvokableDeclaration> getBaseDeclarations() {
        // The stub stores the base declaration as a unique full name (name plus signature), which
        // is resolved through the declaration stub index within this element's search scope; an
        // empty name or a non-invokable result gives an empty list.
        ApexMethodDeclarationStub stub = (ApexMethodDeclarationStub)this.getStub(this);

        if (stub != null) {
            String baseDeclarationFullName = stub.getBaseDeclarationFullName();

            if (StringUtil.isNotEmpty(baseDeclarationFullName)) {
                ApexDeclaration baseDecl = ApexDeclarationStubIndex.INSTANCE.findDeclaration(this.getProject(), baseDeclarationFullName, ApexDeclarationUtil.getSearchScope(this));

                if (baseDecl instanceof ApexInvokableDeclaration) {
                    return Collections.singletonList((ApexInvokableDeclaration)baseDecl);
                }
            }
        } else {
            // From the tree, a base is accepted only when exactly one candidate is found; zero or
            // several candidates fall through to the empty list.
            List<? extends ApexDeclaration> baseDecls = ApexPsiUtil.findBaseDeclarations(this);

            if (!ContainerUtil.isEmpty(baseDecls) && baseDecls.size() == 1) {
                ApexDeclaration baseDecl = (ApexDeclaration)ContainerUtil.getFirstItem(baseDecls);

                if (baseDecl instanceof ApexInvokableDeclaration) {
                    return Collections.singletonList((ApexInvokableDeclaration)baseDecl);
                }
            }
        }

        // The result therefore holds at most one declaration.
        return Collections.emptyList();
    }

    public String getBaseDeclarationFullName() {
        ApexMethodDeclarationStub stub = (ApexMethodDeclarationStub)this.getStub(this);

        // Without a stub, the name is derived from the first base declaration's unique full name,
        // e.g. "foo" plus its signature; null when there is no base.
        if (stub != null) {
            return stub.getBaseDeclarationFullName();
        } else {
            List<? extends ApexInvokableDeclaration> baseDecls = this.getBaseDeclarations();

            if (!ContainerUtil.isEmpty(baseDecls)) {
                ApexInvokableDeclaration baseDecl = (ApexInvokableDeclaration)ContainerUtil.getFirstItem(baseDecls);

                return baseDecl.getUniqueFullName();
            }

            return null;
        }
    }

    public List<ApexFormalParameter> getParameters() {
        ApexMethodDeclarationStub stub = (ApexMethodDeclarationStub)this.getStub(this);

        if (stub != null) {
            // The stub path builds a new mutable list of the first numParams formal parameter
            // children that the stub reports; a count of zero gives an empty list.
            List<ApexFormalParameter> parameters = new LinkedList<ApexFormalParameter>();
            int numParams = stub.getNumParameters();

            if (numParams > 0) {
                parameters.addAll(Arrays.asList(stub.getChildrenByType(FORMAL_PARAMETER, TypedArrayFactory.getInstance(ApexFormalParameter.class))).subList(0, numParams));
            }

            return parameters;
        } else {
            // The tree path returns an unmodifiable view, so callers must not add to or remove
            // from the list.
            return Collections.unmodifiableList(this.getFormalParameters().getFormalParameterList());
        }
    }

    protected PsiElement getAnnotationsElement() {
        return this.getMethodAnnotations();
    }

    protected PsiElement getModifiers() {
        return this.getMethodModifiers();
    }

    protected int setElementIconFlags(int flags) {
        // Abstract adds bit 256 and static adds bit 512; an abstract static method adds 768.
        if (this.hasModifier(ABSTRACT)) {
            flags |= 256;
        }

        if (this.hasModifier(STATIC)) {
            flags |= 512;
        }

        return flags;
    }

    public Icon getElementIcon() {
        // Abstract methods get their own icon, and all others get the plain method icon.
        if (this.hasModifier(ABSTRACT)) {
            return RaldeVoIcons.ABSTRACT_METHOD_ICON;
        }

        return RaldeVoIcons.METHOD_ICON;
    }

    public PsiElement getFoldableElement() {
        // The method body's code block is the folded region, and no nested children are offered
        // for folding.
        return this.getCodeBlock();
    }

    public PsiElement[] getFoldableChildren() {
        return NO_FOLDABLE_CHILDREN;
    }

    public String getDeclarationOwnerName() {
        return this.getName();
    }

    /**
     * Parameters come first, followed by the declarations collected from the method's subtree.
     */
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        List<ApexFormalParameter> parameters = this.getParameters();

        if (parameters != null) {
            declarations.addAll(parameters);
        }

        declarations.addAll(this.getLocalVariableDeclarations());

        return declarations;
    }

    private List<ApexDeclaration> getLocalVariableDeclarations() {
        final List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        // collectElements visits the whole subtree including this element, so the filter excludes
        // the method itself; nested declarations at any depth are accepted.
        PsiElement[] children = PsiTreeUtil.collectElements(this,
            new PsiElementFilter() {
                public boolean isAccepted(PsiElement element) {
                    if (element != ApexMethodDeclarationMixin.this && element instanceof ApexDeclaration) {
                        return true;
                    }

                    return false;
                }
            }
        );

        for (PsiElement child : children) {
            if (child instanceof ApexDeclaration) {
                declarations.add((ApexDeclaration)child);
            }
        }

        return declarations;
    }

    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Parameters are collected first so they are seen before anything visible from the owning
        // declaration; a missing parameters node is skipped.
        ApexFormalParameters formalParameters = this.getFormalParameters();

        if (formalParameters != null) {
            collector.collect(formalParameters.getFormalParameterList());
        }

        // then whatever is visible from the owning declaration
        collector.collectVisibleDeclarations(this.getDeclarationOwner());
    }
}
