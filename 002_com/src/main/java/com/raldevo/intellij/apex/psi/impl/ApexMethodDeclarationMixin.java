/*
 * Supplies the PSI behaviour of an Apex method declaration: its return type as raw text, resolved
 * expression type and full name, its visibility, the base methods it overrides or implements, its
 * parameters, and the declarations it exposes to scope lookups. Return-type answers come from the
 * AST children returned by getVoid and getType, with a void keyword always taking precedence over
 * a type node. getBaseDeclarations filters candidates from ApexPsiUtil.findBaseDeclarations
 * through isVisible, which in turn relies on getVisibility, and caches the result;
 * getBaseDeclarationFullNames caches a name list built on top of it. Parameters are read from the
 * stub when one is present and from the AST otherwise, and the code block serves as the folding
 * region.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexMethodDeclarationStub;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract representation of a method declaration
 */
public abstract class ApexMethodDeclarationMixin extends ApexInvokableDeclarationMixin<ApexMethodDeclarationStub> implements ApexDeclarationOwner, ApexDeclarationScope, ApexMethodDeclaration, Foldable {

    /**
     * Used only to warn when base declarations are requested from an invalid element.
     */
    private final static Logger LOG = Logger.getInstance(ApexMethodDeclarationMixin.class);

    public ApexMethodDeclarationMixin(ASTNode node) {
        super(node);
    }

    /**
     * Stub-backed constructor; for such elements getParameters reads parameter data from the stub
     * instead of parsing the AST.
     */
    public ApexMethodDeclarationMixin(ApexMethodDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    public String getDeclarationTypeName() {
        return "method";
    }

    @Nullable
    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.METHOD;
    }

    @Nullable
    @Override
    public String getRawType() {
        // Returns the literal "void" here, not the keyword's source text, and never consults the
        // type node in that case.
        if(getVoid() != null) {
            return "void";
        }

        // Otherwise the type exactly as written, for example "List<String>", without resolution;
        // null when neither a void keyword nor a type node exists.
        ApexType type = getType();
        if(type != null) {
            return type.getText();
        }

        return null;
    }

    @Nullable
    @Override
    public ApexExpressionType doGetExpressionType() {
        PsiElement voidElement = getVoid();
        if(voidElement != null) {
            // The void expression type is built from the keyword's own text, so its case follows
            // the source.
            return new ApexExpressionType(this, voidElement.getText());
        }

        ApexType type = getType();
        if(type != null) {
            // Resolution is delegated to the type node, with this method passed as the context for
            // name lookup.
            ApexExpressionType expressionType = type.getExpressionType(this);
            return expressionType;
        }
        return null;
    }

    @Override
    public String getFullTypeName() {
        PsiElement voidElement = getVoid();
        if(voidElement != null) {
            // The void keyword's source text is returned as is, without building an expression
            // type.
            return voidElement.getText();
        }

        // Unlike getRawType, the name comes from the resolved expression type, so it may differ
        // from the text written in the source.
        ApexExpressionType expressionType = doGetExpressionType();
        if(expressionType != null) {
            return expressionType.getFullTypeName();
        }
        return null;
    }

    @Override
    public List<? extends ApexInvokableDeclaration> getBaseDeclarations() {
        if(!isValid()) {
            // The empty list is returned directly and is not cached, so a later call on a valid
            // element still computes the real result.
            LOG.warn("The method declaration element is invalid. Returning an empty list of base method declarations.");
            return Collections.emptyList();
        }

        // The list is cached on this element and recomputed only when one of the dependencies
        // collected below changes.
        return CachedValuesManager.getCachedValue(this, () -> {
            List<ApexInvokableDeclaration> baseDeclarations = new LinkedList<>();

            // Find super or interface type declarations
            List<? extends ApexDeclaration> candidateBaseDeclarations = ApexPsiUtil.findBaseDeclarations(this);

            if(!ContainerUtil.isEmpty(candidateBaseDeclarations)) {
                for(ApexDeclaration candidateDeclaration : candidateBaseDeclarations) {

                    // Candidates that are not invokable declarations are dropped.
                    if(candidateDeclaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)candidateDeclaration;

                        // Filter based on visibility
                        if(invokableDeclaration instanceof ApexMethodDeclaration &&
                                !((ApexMethodDeclaration)invokableDeclaration).isVisible(this)) {
                            continue;
                        }

                        baseDeclarations.add(invokableDeclaration);
                    }
                }
            }

            // Dependencies are the containing type, all of its base declarations and every
            // accepted base method, so an edit anywhere in that hierarchy invalidates the cached
            // list.
            List<PsiElement> dependencies = new LinkedList<>();
            ApexTypeDeclaration containingType = getContainingTypeDeclaration();
            ContainerUtil.addIfNotNull(dependencies, containingType);
            ContainerUtil.addAllNotNull(dependencies, containingType != null ? ApexDeclarationUtil.getAllBaseDeclarations(containingType) : Collections.emptyList());
            ContainerUtil.addAllNotNull(dependencies, baseDeclarations);
            return CachedValueProvider.Result.create(baseDeclarations, IcCacheUtil.getCacheDependencies(this, dependencies.toArray()));
        });
    }

    @Override
    public List<String> getBaseDeclarationFullNames() {
        // Cached separately from getBaseDeclarations, and dependent only on the base declarations
        // found by it.
        return CachedValuesManager.getCachedValue(this, () -> {
            List<? extends ApexInvokableDeclaration> baseDeclarations = getBaseDeclarations();
            if(!ContainerUtil.isEmpty(baseDeclarations)) {
                // The LinkedHashSet drops repeated names while keeping first-seen order, so two
                // base methods reporting the same unique name yield a single entry.
                LinkedHashSet<String> baseDeclarationFullNames = new LinkedHashSet<>(baseDeclarations.size());
                for(ApexInvokableDeclaration baseDeclaration : baseDeclarations) {
                    // Base declarations without a unique full name are skipped.
                    ContainerUtil.addIfNotNull(baseDeclarationFullNames, baseDeclaration.getUniqueFullName());
                }

                return CachedValueProvider.Result.create(new ArrayList<>(baseDeclarationFullNames), IcCacheUtil.getCacheDependencies(this, baseDeclarations.toArray()));
            }

            // Null, not an empty list, when no base declarations were found.
            return null;
        });
    }

    @Override
    public List<ApexFormalParameter> getParameters() {
        ApexMethodDeclarationStub methodDeclarationStub = getStub(this);
        if(methodDeclarationStub != null) {
            List<ApexFormalParameter> parameters = new LinkedList<>();
            // The stub's parameter count limits the result: with a count of 2 only the first two
            // FORMAL_PARAMETER children are taken, and subList requires at least that many
            // children to exist.
            int numParameters = methodDeclarationStub.getNumParameters();
            if(numParameters > 0) {
                ApexFormalParameter[] allParameters = methodDeclarationStub.getChildrenByType(FORMAL_PARAMETER, TypedArrayFactory.getInstance(ApexFormalParameter.class));
                parameters.addAll(Arrays.asList(allParameters).subList(0, numParameters));
            }
            // The stub path returns a new mutable list, while the AST path returns an unmodifiable
            // view or an empty list.
            return parameters;
        } else {
            ApexFormalParameters formalParameters = getFormalParameters();
            return formalParameters != null ? Collections.unmodifiableList(formalParameters.getFormalParameterList()) : Collections.emptyList();
        }
    }

    @Nullable
    @Override
    public PsiElement getAnnotationsElement() {
        return getMethodAnnotations();
    }

    @Nullable
    @Override
    protected PsiElement getModifiers() {
        return getMethodModifiers();
    }

    @Override
    protected int setElementIconFlags(int originalFlag) {
        // Each modifier ORs its own bit into the incoming flags and leaves all other bits as they
        // were, so an abstract static method yields originalFlag | 0x300.
        int flag = originalFlag;
        // Abstract icon flag
        if(hasModifier(ABSTRACT)) {
            flag |= 0x100;
        }

        // Static icon flag
        if(hasModifier(STATIC)) {
            flag |= 0x200;
        }

        return flag;
    }

    @Nullable
    @Override
    public Icon getElementIcon() {
        // Only the abstract modifier changes the icon; a static method still gets the plain method
        // icon.
        return hasModifier(ABSTRACT) ? AllIcons.Nodes.AbstractMethod : AllIcons.Nodes.Method;
    }

    /**
     * Determine the visibility of this declaration
     */
    @NotNull
    @Override
    public ApexDeclaration.Visibility getVisibility() {
        // Return 'protected' (restricted) if there is no explicit visibility modifier and the modifiers include 'virtual' or 'abstract'
        if(getVisibilityModifierElement() == null && (hasModifier(ApexTypes.ABSTRACT) || hasModifier(ApexTypes.VIRTUAL))) {
            return ApexDeclaration.Visibility.PROTECTED;
        }

        // Reached when an explicit visibility modifier exists or the method is neither abstract
        // nor virtual; a webservice method is then reported as GLOBAL whatever explicit modifier
        // it carries.
        if(hasModifier(ApexTypes.WEBSERVICE)) {
            return ApexDeclaration.Visibility.GLOBAL;
        }

        // Every other case uses the inherited visibility rules.
        return super.getVisibility();
    }

    /**
     * Determine if the declaration is visible in this reference location
     */
    public boolean isVisible(@Nullable PsiElement reference) {
        // Perform visibility checks for non-global declarations
        if(ApexDeclaration.Visibility.GLOBAL.compareTo(getVisibility()) > 0) {
            // Only declarations from the offline symbol table are restricted
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(this);
            // This check runs only for visibilities ordered before GLOBAL in the Visibility enum.
            if(OfflineSymbolTable.contains(virtualFile)) {
                String typeNamespace = NamespaceUtil.getNamespace(this);
                // The restriction applies only to a non-empty namespace that the project
                // recognizes and that is not a system namespace; then the reference must lie in
                // the same namespace, compared case-insensitively, and the visibility must be
                // ordered at or after PROTECTED.
                if(StringUtil.isNotEmpty(typeNamespace) && NamespaceUtil.isNamespace(getProject(), typeNamespace) && !ApexSystemNamespace.isSystemNamespace(typeNamespace)) {
                    // Only visible within its own namespace, and only if at least protected
                    return typeNamespace.equalsIgnoreCase(NamespaceUtil.getNamespace(reference)) && ApexDeclaration.Visibility.PROTECTED.compareTo(getVisibility()) <= 0;
                }
            }
        }
        // Global declarations, declarations outside the offline symbol table, and declarations
        // without a qualifying namespace are visible from anywhere.
        return true;
    }

    @Nullable
    @Override
    public PsiElement getFoldableElement() {
        // The method body is the folding region; a method without a code block yields null.
        return getCodeBlock();
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // Nothing inside the method is offered as a separate foldable child.
        return NO_FOLDABLE_CHILDREN;
    }

    @Override
    public String getDeclarationOwnerName() {
        // Owned declarations are attributed to the method's own name.
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Parameters are added first and the declarations found in the method's subtree after
        // them, so that order is part of the result.
        List<ApexDeclaration> descendants = new LinkedList<>();
        // Get all of the formal parameters
        List<ApexFormalParameter> parameters = getParameters();
        if(parameters != null) {
            descendants.addAll(parameters);
        }

        // Find all of the local variable declarations
        descendants.addAll(getLocalVariableDeclarations());

        return descendants;
    }

    /**
     * Collect all of the local variable declarations.
     */
    private List<ApexDeclaration> getLocalVariableDeclarations() {
        List<ApexDeclaration> localVariableDeclarations = new LinkedList<>();
        // Walks the whole subtree at any depth and keeps every ApexDeclaration except this method
        // itself.
        PsiElement[] declarationDescendants = PsiTreeUtil.collectElements(this, element -> element != ApexMethodDeclarationMixin.this && element instanceof ApexDeclaration);
        for(PsiElement declarationDescendant : declarationDescendants) {
            if(declarationDescendant instanceof ApexDeclaration) {
                localVariableDeclarations.add((ApexDeclaration)declarationDescendant);
            }
        }
        return localVariableDeclarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Add the parameters of the method
        ApexFormalParameters formalParameters = getFormalParameters();
        if(formalParameters != null) {
            collector.collect(formalParameters.getFormalParameterList());
        }
        // Parameters are collected before the enclosing owner's declarations, so the method's own
        // names are offered first.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
