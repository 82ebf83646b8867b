/*
 * Builds the children of a caller tree: for an expanded node it searches references to that node's
 * Apex declaration and to the first of its base declarations, within the scope named by
 * currentScopeType. It then climbs from each reference to the nearest enclosing invokable or
 * trigger declaration and turns each distinct (caller, reference element) pair into a child
 * descriptor. The public constructor makes the root descriptor from the declaration and its name
 * identifier. Each expanded node repeats the search one level deeper, with the scope name as the
 * only shared state.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCallerMethodsTreeStructure extends HierarchyTreeStructure {
    /**
     * Scope name handed to getSearchScope on every expansion; fixed for the life of this
     * structure.
     */
    private final String currentScopeType;

    public ApexCallerMethodsTreeStructure(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String currentScopeType) {
        // Root descriptor has no parent, is marked as base, and navigates to the declaration's
        // name identifier.
        this(
            invokableDeclaration,
            new ApexCallHierarchyNodeDescriptor(invokableDeclaration, null, true, invokableDeclaration.getNameIdentifier()),
            currentScopeType
        );

    }

    private ApexCallerMethodsTreeStructure(@NotNull ApexInvokableDeclaration invokableDeclaration, ApexCallHierarchyNodeDescriptor baseDescriptor, @NotNull String currentScopeType) {
        super(invokableDeclaration.getProject(), baseDescriptor);
        this.currentScopeType = currentScopeType;
    }

    @Override
    @NotNull
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        // The cast relies on every node holding an ApexDeclaration, which holds for the root (an
        // invokable) and for children built below (callerDeclaration).
        ApexDeclaration declaration = (ApexDeclaration) descriptor.getPsiElement();
        SearchScope searchScope = getSearchScope(currentScopeType, declaration);

        Set<Pair<ApexDeclaration, PsiElement>> callerInfos = new LinkedHashSet<>();

        // The ordered set keeps the declaration first and drops the first base declaration if it
        // equals the declaration, so callers made through that base entry are found too.
        Set<ApexDeclaration> searchDeclarations = new LinkedHashSet<>();
        searchDeclarations.add(declaration);
        List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
        ContainerUtil.addIfNotNull(searchDeclarations, ContainerUtil.getFirstItem(baseDeclarations));

        // A set, so a reference found by both searches is processed once.
        Set<PsiReference> references = new LinkedHashSet<>();
        for (ApexDeclaration searchDeclaration : searchDeclarations) {
            Query<PsiReference> referenceQuery = ReferencesSearch.search(searchDeclaration, searchScope);
            ContainerUtil.addAllNotNull(references, referenceQuery.findAll());
        }

        for (PsiReference reference : references) {
            PsiElement referenceElement = reference.getElement();
            // Non-strict ancestor check drops references inside the declaration itself, such as a
            // recursive call, so a node never lists itself as its own caller.
            if (PsiTreeUtil.isAncestor(declaration, referenceElement, false)) {
                continue;
            }
            // Walk up to the nearest enclosing invokable or trigger declaration
            ApexDeclaration callerDeclaration = ApexPsiUtil.getParentOfType(referenceElement, ApexDeclaration.class, false);
            while (callerDeclaration != null
                   && !(callerDeclaration instanceof ApexInvokableDeclaration)
                   && !(callerDeclaration instanceof ApexTriggerDeclaration)) {
                // Strict lookup (true) moves above the current declaration; a non-strict lookup
                // would return it again and never end.
                callerDeclaration = ApexPsiUtil.getParentOfType(callerDeclaration, ApexDeclaration.class, true);
            }
            // A reference with no enclosing invokable or trigger ends the climb at null and adds
            // no child.
            if (callerDeclaration != null) {
                // Skip references between accessors of the same property
                if (declaration instanceof ApexPropertyAccessor && callerDeclaration instanceof ApexPropertyAccessor) {
                    ApexPropertyAccessor referencedAccessor = (ApexPropertyAccessor) declaration;
                    ApexPropertyAccessor referencingAccessor = (ApexPropertyAccessor) callerDeclaration;
                    ApexPropertyDeclaration referencedPropertyDeclaration = referencedAccessor.getPropertyDeclaration();
                    ApexPropertyDeclaration referencingPropertyDeclaration = referencingAccessor.getPropertyDeclaration();
                    // Names compare ignoring case, as Apex identifiers are case-insensitive; if
                    // either property declaration is null the reference is kept.
                    if (referencedPropertyDeclaration != null && referencingPropertyDeclaration != null
                            && StringUtil.equalsIgnoreCase(referencedPropertyDeclaration.getUniqueFullName(), referencingPropertyDeclaration.getUniqueFullName())) {
                        continue;
                    }

                }
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(callerDeclaration);
                // The caller's own file must also lie in the scope; a caller without a virtual
                // file is dropped.
                if (virtualFile != null && searchScope.contains(virtualFile)) {
                    // For a declaration reference the child navigates to its reference element
                    // instead of the element that was searched.
                    if (reference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                        referenceElement = declarationReference.getReferenceElement();
                    }
                    // Pairs are deduplicated by equality, so one caller reached through two
                    // different elements gives two children.
                    callerInfos.add(Pair.create(callerDeclaration, referenceElement));
                }
            }
        }

        List<ApexCallHierarchyNodeDescriptor> childNodeDescriptors = new LinkedList<>();
        for (Pair<ApexDeclaration, PsiElement> callerInfo : callerInfos) {
            ApexDeclaration callerDeclaration = callerInfo.getFirst();
            PsiElement navigationElement = callerInfo.getSecond();
            // Children are non-base and hang under the expanded descriptor.
            ApexCallHierarchyNodeDescriptor childNodeDescriptor = new ApexCallHierarchyNodeDescriptor(callerDeclaration, descriptor, false, navigationElement);
            childNodeDescriptors.add(childNodeDescriptor);
        }

        // Child order follows insertion: first by search declaration, then by the order references
        // were found.
        Object[] children = childNodeDescriptors.toArray();

        return children;
    }

}
