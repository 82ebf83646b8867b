/*
 * Builds the subtypes view of a type hierarchy, in which each expanded node lists the types that
 * directly extend or implement it and lie within the chosen scope. The root descriptor is created
 * with true and every child with false. Child descriptors are made through an overridable hook, so
 * a subclass can supply its own.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexSubtypesHierarchyTreeStructure extends HierarchyTreeStructure {
    /**
     * Name of the scope kind, turned into a SearchScope again each time a node is expanded.
     */
    private final String currentScopeType;

    public ApexSubtypesHierarchyTreeStructure(@NotNull final ApexTypeDeclaration typeDeclaration,
                                              @NotNull final String currentScopeType) {
        this(typeDeclaration, new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true), currentScopeType);
    }

    /**
     * Lets a subclass supply its own root descriptor instead of the default one.
     */
    protected ApexSubtypesHierarchyTreeStructure(@NotNull final ApexTypeDeclaration typeDeclaration,
                                              final ApexTypeHierarchyNodeDescriptor descriptor, @NotNull final String currentScopeType) {
        super(typeDeclaration.getProject(), descriptor);
        this.currentScopeType = currentScopeType;
    }

    /**
     * Called once per child in buildChildren, so overriding it changes the descriptor for every
     * non-root node.
     */
    @NotNull
    protected ApexTypeHierarchyNodeDescriptor createChildNodeDescriptor(@NotNull final ApexTypeDeclaration typeDeclaration, @NotNull final HierarchyNodeDescriptor parent) {
        return new ApexTypeHierarchyNodeDescriptor(typeDeclaration, parent, false);
    }

    @Override
    @NotNull
    protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
        final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)descriptor.getPsiElement();
        final SearchScope searchScope = getSearchScope(this.currentScopeType, typeDeclaration);
        // LinkedHashSet drops repeated types while keeping the order returned by
        // getDerivedDeclarations.
        final Set<ApexTypeDeclaration> result = new LinkedHashSet<>();
        for (ApexTypeDeclaration child : typeDeclaration.getDerivedDeclarations()) {
            final VirtualFile file = ApexPsiUtil.getVirtualFile(child);
            if (file != null && searchScope.contains(file)) {
                final List<ApexTypeDeclaration> directDerivedInterfacesAndExtendedClasses = child.getBaseDeclarations();
                // Only types whose own base list names this one are kept, so deeper subtypes
                // appear when their direct parent is expanded.
                if (directDerivedInterfacesAndExtendedClasses.contains(typeDeclaration)){
                    result.add(child);
                }
            }
        }

        final List<HierarchyNodeDescriptor> children = new ArrayList<>(result.size());
        for (ApexTypeDeclaration child : result) {
            children.add(createChildNodeDescriptor(child, descriptor));
        }
        return children.toArray();
    }
}
