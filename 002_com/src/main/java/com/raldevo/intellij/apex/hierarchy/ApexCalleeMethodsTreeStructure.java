/*
 * Builds the callee ("calls from") tree for an Apex invokable, computing each node's children
 * lazily in buildChildren. Abstract and interface methods expand to their invokable
 * implementations. Concrete bodies are scanned for invocation selectors, new-expressions and
 * simple references to properties, and each property reference is mapped to its read or write
 * accessor. Every candidate must live in a file inside the scope derived from currentScopeType.
 * Candidates are kept as (callee, reference element) pairs in discovery order and wrapped in
 * ApexCallHierarchyNodeDescriptor, whose last argument is the element shown for the node.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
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
     * Scope name handed to getSearchScope each time a node is expanded; it is fixed for the life
     * of this structure.
     */
    private final String currentScopeType;

    public ApexCalleeMethodsTreeStructure(@NotNull final ApexInvokableDeclaration invokableDeclaration,
                                          @NotNull final String currentScopeType) {
        // The root descriptor has no parent, is the only one built with true, and shows the
        // method's name identifier.
        super(invokableDeclaration.getProject(), new ApexCallHierarchyNodeDescriptor(
                invokableDeclaration, null, true, invokableDeclaration.getNameIdentifier()));
        this.currentScopeType = currentScopeType;
    }

    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
        final List<ApexCallHierarchyNodeDescriptor> callees = new LinkedList<>();
        // Every node holds an ApexDeclaration: the root is an invokable, and children are only
        // invokables or accessors created below.
        final ApexDeclaration declaration = (ApexDeclaration) descriptor.getPsiElement();
        // The scope is recomputed for each expanded node, relative to that node's declaration.
        final SearchScope scope = getSearchScope(currentScopeType, declaration);
        // Abstract and interface methods have no body to scan, so their implementations are listed
        // as the callees instead.
        if (declaration instanceof ApexInterfaceMethodDeclaration || declaration.hasModifier(ApexTypes.ABSTRACT)) {
            final List<? extends ApexDeclaration> implementations = declaration.getDerivedDeclarations();
            if (!ContainerUtil.isEmpty(implementations)) {
                for (final ApexDeclaration derivedDeclaration : implementations) {
                    if (!(derivedDeclaration instanceof ApexInvokableDeclaration)) {
                        continue;
                    }
                    final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(derivedDeclaration);
                    // Implementations without a virtual file are dropped along with those outside
                    // the scope.
                    if (virtualFile != null && scope.contains(virtualFile)) {
                        final ApexInvokableDeclaration apexInvokableDeclaration = (ApexInvokableDeclaration)
                                derivedDeclaration;
                        final ApexCallHierarchyNodeDescriptor nodeDescriptor = new ApexCallHierarchyNodeDescriptor(
                                apexInvokableDeclaration, descriptor, false, derivedDeclaration.getNameIdentifier());
                        callees.add(nodeDescriptor);
                    }
                }
            }
        } else {
            // The set drops repeated (callee, element) pairs and keeps discovery order. Two calls
            // to the same method from different call sites give different pairs and therefore two
            // nodes.
            final Set<Pair<ApexInvokableDeclaration, PsiElement>> collectedCallees = new LinkedHashSet<>();
            // find the callees by finding all invocation expressions in the method
            final Collection<ApexInvocationSelector> invocations = PsiTreeUtil.collectElementsOfType(declaration,
                    ApexInvocationSelector.class);
            for (final ApexInvocationSelector invocation : invocations) {
                // References are read from the nearest enclosing PsiReferenceCacheHolder, not from
                // the selector itself.
                final PsiReferenceCache.PsiReferenceCacheHolder cacheHolder = IcPsiUtil.getParentOfType(invocation,
                        PsiReferenceCache.PsiReferenceCacheHolder.class, true);
                ApexDeclarationReference.visitReferencedDeclarations(cacheHolder, (reference, actual) -> {
                    // Only invokable targets count; references that resolve to anything else are
                    // ignored.
                    if (actual instanceof ApexInvokableDeclaration) {
                        final ApexInvokableDeclaration invokable = (ApexInvokableDeclaration) actual;
                        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(invokable);
                        // Returning true skips this target but keeps the visit going; every path
                        // returns true, so all references are visited.
                        if (virtualFile == null || !scope.contains(virtualFile)) {
                            return true;
                        }
                        // The reference element is preferred for display, with the reference's own
                        // element as the fallback when it is null.
                        PsiElement referenceElement = reference.getReferenceElement();
                        if (referenceElement == null) {
                            referenceElement = reference.getElement();
                        }
                        collectedCallees.add(Pair.create(invokable, referenceElement));
                    }
                    return true;
                });

            }
            final Collection<ApexNewExpression> allNewExpression = PsiTreeUtil.collectElementsOfType(declaration, ApexNewExpression.class);
            for (ApexNewExpression newExpression : allNewExpression) {
                // New-expressions are visited directly and go through the same invokable and scope
                // filters as invocations.
                ApexDeclarationReference.visitReferencedDeclarations(newExpression, (reference, actual) -> {
                    if (actual instanceof ApexInvokableDeclaration) {
                        final ApexInvokableDeclaration invokable = (ApexInvokableDeclaration) actual;
                        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(invokable);
                        if (virtualFile == null || !scope.contains(virtualFile)) {
                            return true;
                        }
                        PsiElement referenceElement = reference.getReferenceElement();
                        if (referenceElement == null) {
                            referenceElement = reference.getElement();
                        }
                        collectedCallees.add(Pair.create(invokable, referenceElement));
                    }
                    return true;
                });
            }
            // Walks every element under the declaration, the declaration included, looking for
            // simple references that may resolve to properties.
            PsiTreeUtil.processElements(declaration, element -> {
                if (!(element instanceof ApexSimpleRefExpression)) {
                    return true;
                }
                final ApexSimpleRefExpression refExpression = (ApexSimpleRefExpression) element;
                ApexDeclarationReference.visitReferencedDeclarations(refExpression, (reference, actual) -> {
                    if (actual instanceof ApexPropertyDeclaration) {
                        final ApexPropertyDeclaration property = (ApexPropertyDeclaration) actual;
                        // make sure we are not self-referencing the property
                        final ApexPropertyAccessor propertyAccessor = IcPsiUtil.getParentOfType(refExpression,
                                ApexPropertyAccessor.class);
                        // For example, a reference to Name inside an accessor of the Name property
                        // adds nothing. Unique full names are compared ignoring case.
                        if (propertyAccessor != null) {
                            final ApexPropertyDeclaration selfReference = propertyAccessor.getPropertyDeclaration();
                            if (selfReference != null && StringUtil.equalsIgnoreCase(property.getUniqueFullName(),
                                    selfReference.getUniqueFullName())) {
                                return true;
                            }
                        }


                        final ApexPropertyBody propertyBody = property.getPropertyBody();
                        if (propertyBody != null) {
                            // The read accessor is the default. It is replaced by the write
                            // accessor only when the reference sits inside the left-hand side of
                            // its nearest enclosing assignment: in "x = Name;" Name is read, in
                            // "Name = x;" Name is written.
                            ApexPropertyAccessor accessor = propertyBody.getPropertyReadAccessor();
                            final ApexAssignmentExpression parentOfType = IcPsiUtil.getParentOfType(refExpression,
                                    ApexAssignmentExpression.class);
                            if (parentOfType != null) {
                                final ApexExpression lhsExpression = parentOfType.getLhsExpression();
                                // With false as the last argument, isAncestor also returns true
                                // when the left-hand side is the reference itself.
                                if (lhsExpression != null && PsiTreeUtil.isAncestor(lhsExpression,
                                        refExpression, false)) {
                                    accessor = propertyBody.getPropertyWriteAccessor();
                                }
                            }
                            // Accessors without a code block have no body to call into, so they
                            // are not reported.
                            if (accessor != null && accessor.getPropertyAccessorCodeBlock() != null) {
                                final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(accessor);
                                // The scope check uses the accessor's own file, not the file of
                                // the property reference.
                                if (virtualFile == null || !scope.contains(virtualFile)) {
                                    return true;
                                }
                                PsiElement referenceElement = reference.getReferenceElement();
                                if (referenceElement == null) {
                                    referenceElement = reference.getElement();
                                }
                                collectedCallees.add(Pair.create(accessor, referenceElement));
                            }
                        }
                    }
                    return true;
                });
                return true;
            });

            // turn each collected callee into a node descriptor
            for (final Pair<ApexInvokableDeclaration, PsiElement> calleeDetail : collectedCallees) {
                final ApexInvokableDeclaration callee = calleeDetail.getFirst();
                final PsiElement psiElement = calleeDetail.getSecond();
                // The node shows the call-site element rather than the callee's name.
                final ApexCallHierarchyNodeDescriptor nodeDescriptor = new ApexCallHierarchyNodeDescriptor(callee,
                        descriptor, false, psiElement);
                callees.add(nodeDescriptor);
            }
        }

        // An empty array, meaning no children, is returned when nothing passes the filters.
        return callees.toArray();
    }
}
