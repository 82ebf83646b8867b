/*
 * Builds the callee side of the Apex call hierarchy, where each node's children are the methods,
 * constructors and property accessors its body reaches. buildChildren scans the node's declaration
 * three ways: invocation selectors, new expressions, and simple references that resolve to
 * properties. Each is resolved through ApexDeclarationReference, and a target is kept only if its
 * file lies in the search scope derived from currentScopeType. The hits go into an
 * insertion-ordered set of (callee, navigation element) pairs. Interface methods and abstract
 * declarations are not scanned; their derived declarations in scope become the children instead.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCalleeMethodsTreeStructure extends HierarchyTreeStructure {

    /**
     * Scope type fixed at construction and passed to getSearchScope together with each expanded
     * node's declaration, so one setting filters every level of the tree.
     */
    private final String currentScopeType;

    public ApexCalleeMethodsTreeStructure(@NotNull final ApexInvokableDeclaration invokableDeclaration, @NotNull final String currentScopeType) {
        // Root descriptor: the declaration itself, with its name identifier as navigation target;
        // the third argument is true only here, as every child built below passes false.
        super(invokableDeclaration.getProject(), new ApexCallHierarchyNodeDescriptor(invokableDeclaration, null, true, invokableDeclaration.getNameIdentifier()));
        this.currentScopeType = currentScopeType;
    }

    @Override
    @NotNull
    protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
        final List<ApexCallHierarchyNodeDescriptor> childNodeDescriptors = new LinkedList<ApexCallHierarchyNodeDescriptor>();
        // The cast assumes every descriptor in this tree holds an ApexDeclaration.
        final ApexDeclaration declaration = (ApexDeclaration) descriptor.getPsiElement();
        // The scope is recomputed for each expanded node, relative to that node's declaration.
        final SearchScope searchScope = getSearchScope(currentScopeType, declaration);
        if (!(declaration instanceof ApexInterfaceMethodDeclaration) && !declaration.hasModifier(ApexTypes.ABSTRACT)) {

            // LinkedHashSet drops repeated (callee, element) pairs while keeping discovery order,
            // so children list invocations first, then constructors, then accessors. A method
            // called at two call sites still gives two children, since the navigation elements
            // differ.
            final Set<Pair<ApexInvokableDeclaration, PsiElement>> calleeInfos = new LinkedHashSet<Pair<ApexInvokableDeclaration, PsiElement>>();
            // Resolve invocations
            final Collection<ApexInvocationSelector> invocationSelectors = PsiTreeUtil.collectElementsOfType(declaration, ApexInvocationSelector.class);
            for (final ApexInvocationSelector invocationSelector : invocationSelectors) {
                // References are read from the nearest enclosing cache holder rather than from the
                // selector; a selector with no holder contributes nothing. Several selectors under
                // one holder yield the same references, and the set absorbs those repeats.
                final PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder =
                        ApexPsiUtil.getParentOfType(invocationSelector, PsiReferenceCache.PsiReferenceCacheHolder.class, true);
                if (referenceCacheHolder != null) {
                    final PsiReference[] references = referenceCacheHolder.getReferences();
                    for (final PsiReference reference : references) {
                        if (reference instanceof ApexDeclarationReference) {
                            final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                            final Collection<? extends ApexDeclaration> referencedDeclarations = declarationReference.getDeclarations();
                            // ContainerUtil.isEmpty treats null like empty, so an unresolved
                            // reference is skipped.
                            if (!ContainerUtil.isEmpty(referencedDeclarations)) {
                                for (final ApexDeclaration referencedDeclaration : referencedDeclarations) {
                                    // Only invokable targets count; a reference resolving to any
                                    // other kind of declaration is dropped here.
                                    if (referencedDeclaration instanceof ApexInvokableDeclaration) {
                                        final ApexInvokableDeclaration referencedInvokableDeclaration = (ApexInvokableDeclaration) referencedDeclaration;
                                        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(referencedInvokableDeclaration);
                                        // Targets with no backing virtual file, or whose file lies
                                        // outside the chosen scope, are left out of the tree.
                                        if (virtualFile != null && searchScope.contains(virtualFile)) {
                                            // Navigation prefers the reference's specific element;
                                            // when none is set, it falls back to the element
                                            // hosting the reference.
                                            PsiElement referenceElement = declarationReference.getReferenceElement();
                                            if (referenceElement == null)
                                                referenceElement = declarationReference.getElement();
                                            calleeInfos.add(Pair.create(referencedInvokableDeclaration, referenceElement));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Resolve constructors
            final Collection<ApexNewExpression> newExpressions = PsiTreeUtil.collectElementsOfType(declaration, ApexNewExpression.class);
            // Same resolution as for invocations, but the references come straight from each new
            // expression, so an in-scope invokable it resolves to, such as a constructor, becomes
            // a callee.
            for (final ApexNewExpression newExpression : newExpressions) {
                final PsiReference[] references = newExpression.getReferences();
                for (final PsiReference reference : references) {
                    if (reference instanceof ApexDeclarationReference) {
                        final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        final Collection<? extends ApexDeclaration> referencedDeclarations = declarationReference.getDeclarations();
                        if (!ContainerUtil.isEmpty(referencedDeclarations)) {
                            for (final ApexDeclaration referencedDeclaration : referencedDeclarations) {
                                if (referencedDeclaration instanceof ApexInvokableDeclaration) {
                                    final ApexInvokableDeclaration referencedInvokableDeclaration = (ApexInvokableDeclaration) referencedDeclaration;
                                    final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(referencedInvokableDeclaration);
                                    if (virtualFile != null && searchScope.contains(virtualFile)) {
                                        PsiElement referenceElement = declarationReference.getReferenceElement();
                                        if (referenceElement == null)
                                            referenceElement = declarationReference.getElement();
                                        calleeInfos.add(Pair.create(referencedInvokableDeclaration, referenceElement));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Resolve property accessor
            PsiTreeUtil.processElements(declaration, new PsiElementProcessor() {
                @Override
                public boolean execute(@NotNull final PsiElement element) {
                    // Reading or writing a property runs its get or set accessor, so simple
                    // references that resolve to properties are treated as calls to the matching
                    // accessor.
                    if (element instanceof ApexSimpleRefExpression) {
                        final ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) element;
                        final PsiReference[] references = simpleRefExpression.getReferences();
                        for (final PsiReference reference : references) {
                            if (reference instanceof ApexDeclarationReference) {
                                final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                                final Collection<? extends ApexDeclaration> referencedDeclarations = declarationReference.getDeclarations();
                                if (!ContainerUtil.isEmpty(referencedDeclarations)) {
                                    for (final ApexDeclaration referencedDeclaration : referencedDeclarations) {

                                        if (referencedDeclaration instanceof ApexPropertyDeclaration) {
                                            final ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) referencedDeclaration;

                                            // Despite the variable name, this finds any enclosing
                                            // accessor, read or write.
                                            final ApexPropertyAccessor containingWriteAccessor = ApexPsiUtil.getParentOfType(simpleRefExpression, ApexPropertyAccessor.class);
                                            if (containingWriteAccessor != null) {
                                                final ApexPropertyDeclaration containingPropertyDeclaration = containingWriteAccessor.getPropertyDeclaration();
                                                // Full names are compared ignoring case; the
                                                // continue moves on to the next resolved
                                                // declaration, not the next reference.
                                                if (containingPropertyDeclaration != null && StringUtil.equalsIgnoreCase(propertyDeclaration.getUniqueFullName(), containingPropertyDeclaration.getUniqueFullName())) {
                                                    continue; // skip references to the property from within its own accessors
                                                }
                                            }
                                            final ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();
                                            if (propertyBody != null) {
                                                // The read accessor is the default; only a reference
                                                // lying inside the left side of its nearest
                                                // enclosing assignment switches to the write
                                                // accessor. For example, in `p = q;` the reference
                                                // to p is the left side itself (the non-strict check
                                                // counts it), so p's write accessor is used, while q
                                                // is not under it and maps to q's read accessor.
                                                ApexPropertyAccessor propertyAccessor = propertyBody.getPropertyReadAccessor();
                                                final ApexAssignmentExpression assignmentExpression = ApexPsiUtil.getParentOfType(simpleRefExpression, ApexAssignmentExpression.class);
                                                if (assignmentExpression != null) {
                                                    final ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
                                                    if (lhsExpression != null && PsiTreeUtil.isAncestor(lhsExpression, simpleRefExpression, false)) {
                                                        propertyAccessor = propertyBody.getPropertyWriteAccessor();
                                                    }
                                                }
                                                // A missing accessor, or one without a code block,
                                                // produces no child.
                                                if (propertyAccessor != null) {
                                                    final ApexPropertyAccessorCodeBlock codeBlock = propertyAccessor.getPropertyAccessorCodeBlock();
                                                    if (codeBlock != null) {
                                                        // Scope is checked against the accessor's own file,
                                                        // not the property reference's file.
                                                        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(propertyAccessor);
                                                        if (virtualFile != null && searchScope.contains(virtualFile)) {
                                                            PsiElement referenceElement = declarationReference.getReferenceElement();
                                                            if (referenceElement == null)
                                                                referenceElement = declarationReference.getElement();
                                                            calleeInfos.add(Pair.create(propertyAccessor, referenceElement));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Returning true keeps the walk going over the whole declaration subtree.
                    return true;
                }
            });
            // Each collected pair becomes a non-base child descriptor whose navigation element is
            // the call site.
            for (final Pair<ApexInvokableDeclaration, PsiElement> calleeInfo : calleeInfos) {
                final ApexInvokableDeclaration calleeInvokableDeclaration = calleeInfo.getFirst();
                final PsiElement navigationElement = calleeInfo.getSecond();
                final ApexCallHierarchyNodeDescriptor childNodeDescriptor = new ApexCallHierarchyNodeDescriptor(calleeInvokableDeclaration, descriptor, false, navigationElement);
                childNodeDescriptors.add(childNodeDescriptor);
            }
        } else {
            // Interface and abstract declarations are not scanned for calls; their children are
            // instead the derived declarations that are invokable and in scope, each navigating to
            // its own name identifier.
            final List<? extends ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
            if (!ContainerUtil.isEmpty(derivedDeclarations)) {
                for (final ApexDeclaration derivedDeclaration : derivedDeclarations) {
                    if (derivedDeclaration instanceof ApexInvokableDeclaration) {
                        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(derivedDeclaration);
                        if (virtualFile != null && searchScope.contains(virtualFile)) {
                            final ApexInvokableDeclaration derivedInvokableDeclaration = (ApexInvokableDeclaration) derivedDeclaration;
                            final ApexCallHierarchyNodeDescriptor childNodeDescriptor = new ApexCallHierarchyNodeDescriptor(derivedInvokableDeclaration, descriptor, false, derivedDeclaration.getNameIdentifier());
                            childNodeDescriptors.add(childNodeDescriptor);
                        }
                    }
                }
            }
        }

        // The children array keeps the list's order, which is the order nodes appear under the
        // parent.
        final Object[] children = childNodeDescriptors.toArray();
        return children;
    }

}
