/*
 * Builds the caller ("calls to") tree for an Apex invokable, computing children lazily in
 * buildChildren. A node's declaration, plus its first base declaration if there is one, is
 * searched for references within the current scope. Each reference is walked up to its enclosing
 * invokable or trigger. References inside the declaration itself and accessors of the same
 * property are dropped, and only callers whose file is in scope are kept. The survivors are
 * deduplicated as (caller, element) pairs in discovery order and turned into
 * ApexCallHierarchyNodeDescriptor children.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCallerMethodsTreeStructure extends HierarchyTreeStructure {
    /**
     * Scope name handed to getSearchScope for every expanded node.
     */
    private final String currentScopeType;

    public ApexCallerMethodsTreeStructure(@NotNull final ApexInvokableDeclaration invokableDeclaration,
                                          @NotNull final String currentScopeType) {
        // Builds the root descriptor: no parent, the true flag, and the method's name identifier
        // as the element shown.
        this(invokableDeclaration,
                new ApexCallHierarchyNodeDescriptor(invokableDeclaration, null, true,
                        invokableDeclaration.getNameIdentifier()), currentScopeType);
    }

    private ApexCallerMethodsTreeStructure(@NotNull final ApexInvokableDeclaration invokableDeclaration,
                                           ApexCallHierarchyNodeDescriptor baseDescriptor,
                                           @NotNull final String currentScopeType) {
        super(invokableDeclaration.getProject(), baseDescriptor);
        this.currentScopeType = currentScopeType;
    }

    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
        // Children are only ApexDeclaration instances, so every expanded node can be cast back.
        final ApexDeclaration invokableDeclaration = (ApexDeclaration) descriptor.getPsiElement();
        final SearchScope scope = getSearchScope(currentScopeType, invokableDeclaration);


        final Set<Pair<ApexDeclaration, PsiElement>> collectedCallers = new LinkedHashSet<>();

        // find the callers using a reference search on the current method
        final Set<ApexDeclaration> searchElements = new LinkedHashSet<>();
        searchElements.add(invokableDeclaration);
        // Only the first base declaration, if any, is searched as well, so references that resolve
        // to it are counted as callers of this declaration.
        ContainerUtil.addIfNotNull(searchElements, ContainerUtil.getFirstItem(invokableDeclaration.getBaseDeclarations()));

        // Merging into one set stops a reference that both searches find from being processed
        // twice.
        final Set<PsiReference> allReferences = new LinkedHashSet<>();
        for (ApexDeclaration searchTarget : searchElements) {
            ContainerUtil.addAllNotNull(allReferences, ReferencesSearch.search(searchTarget, scope).findAll());
        }

        for (PsiReference psiReference : allReferences) {
            PsiElement target = psiReference.getElement();
            // References inside the declaration itself, such as recursive calls, are skipped;
            // false means the declaration element itself also counts.
            if (PsiTreeUtil.isAncestor(invokableDeclaration, target, false)) {
                continue;
            }

            ApexDeclaration declaration = IcPsiUtil.getParentOfType(target, ApexDeclaration.class, false);
            // Walks up through enclosing declarations such as fields or classes until an invokable
            // or trigger is found. If none is found the reference produces no caller.
            while (declaration != null && !(declaration instanceof ApexInvokableDeclaration) &&
                    !(declaration instanceof ApexTriggerDeclaration)) {
                declaration = IcPsiUtil.getParentOfType(declaration, ApexDeclaration.class, true);
            }

            if (declaration != null) {
                // make sure our current property accessor does not call itself
                if (invokableDeclaration instanceof ApexPropertyAccessor &&
                        declaration instanceof ApexPropertyAccessor) {
                    final ApexPropertyAccessor thisPropertyAccessor = (ApexPropertyAccessor) invokableDeclaration;
                    final ApexPropertyAccessor thatPropertyAccessor = (ApexPropertyAccessor) declaration;
                    final ApexPropertyDeclaration thisPropertyDeclaration = thisPropertyAccessor.getPropertyDeclaration();
                    final ApexPropertyDeclaration thatPropertyDeclaration = thatPropertyAccessor.getPropertyDeclaration();
                    // For example, when expanding the get accessor of Name, a reference from the
                    // set accessor of Name is skipped. Unique full names are compared ignoring
                    // case, and the check is skipped if either property is null.
                    if (thisPropertyDeclaration != null && thatPropertyDeclaration != null &&
                            StringUtil.equalsIgnoreCase(thisPropertyDeclaration.getUniqueFullName(),
                                    thatPropertyDeclaration.getUniqueFullName())) {
                        continue;
                    }
                }

                // make sure the caller is within the search scope
                VirtualFile callerVirtualFile = IcPsiUtil.getVirtualFile(declaration);
                // The caller's own file must be in the scope; a caller without a virtual file is
                // dropped.
                if (callerVirtualFile != null && scope.contains(callerVirtualFile)) {
                    if (psiReference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference apexDeclarationReference = (ApexDeclarationReference) psiReference;
                        // For Apex references the node shows the reference element; for other
                        // references it shows the reference's own element.
                        target = apexDeclarationReference.getReferenceElement();
                    }
                    collectedCallers.add(Pair.create(declaration, target));
                }
            }
        }

        // turn each collected caller into a node descriptor
        List<ApexCallHierarchyNodeDescriptor> callers = new LinkedList<>();
        for (final Pair<ApexDeclaration, PsiElement> callerDetail : collectedCallers) {
            ApexDeclaration caller = callerDetail.getFirst();
            PsiElement psiElement = callerDetail.getSecond();
            // Each caller descriptor is a child of the expanded node and is built with false,
            // unlike the root.
            final ApexCallHierarchyNodeDescriptor nodeDescriptor = new ApexCallHierarchyNodeDescriptor(
                    caller, descriptor, false, psiElement);
            callers.add(nodeDescriptor);
        }

        // An empty array is returned when no caller survives the filters.
        return callers.toArray();
    }
}
