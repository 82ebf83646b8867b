/*
 * Builds the subtypes tree for an Apex type. Each expanded node lists the derived types that fall
 * inside the chosen scope and name the node's type among their bases, so every level shows direct
 * subtypes only.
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

    private final String currentScopeType;

    public ApexSubtypesHierarchyTreeStructure(@NotNull ApexTypeDeclaration typeDeclaration,
                                              @NotNull String currentScopeType) {
        // The root descriptor has no parent and passes true for its flag, while children pass
        // false.
        this(typeDeclaration, new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true), currentScopeType);
    }

    protected ApexSubtypesHierarchyTreeStructure(@NotNull ApexTypeDeclaration typeDeclaration,
                                                 ApexTypeHierarchyNodeDescriptor baseDescriptor,
                                                 @NotNull String currentScopeType) {
        super(typeDeclaration.getProject(), baseDescriptor);
        this.currentScopeType = currentScopeType;
    }

    /**
     * Every child node is created through this method, so a subclass can override it to change the
     * descriptor type used for all children.
     */
    @NotNull
    protected ApexTypeHierarchyNodeDescriptor createChildNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration,
                                                                        @NotNull HierarchyNodeDescriptor parent) {
        return new ApexTypeHierarchyNodeDescriptor(typeDeclaration, parent, false);
    }

    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) descriptor.getPsiElement();

        SearchScope searchScope = getSearchScope(currentScopeType, typeDeclaration);

        // The LinkedHashSet drops a derived type listed more than once and keeps first-seen order.
        Set<ApexTypeDeclaration> childDeclarations = new LinkedHashSet<>();
        List<? extends ApexTypeDeclaration> derivedDeclarations = typeDeclaration.getDerivedDeclarations();
        for(ApexTypeDeclaration derivedDeclaration:derivedDeclarations) {
            // Types with no virtual file are skipped, as are those whose file lies outside the
            // scope computed for this node.
            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(derivedDeclaration);
            if(virtualFile != null && searchScope.contains(virtualFile)) {
                List<? extends ApexTypeDeclaration> baseDeclarations = derivedDeclaration.getBaseDeclarations();
                if(baseDeclarations.contains(typeDeclaration)) {
                    childDeclarations.add(derivedDeclaration);
                }
            }
        }

        // Sized by all derived declarations, which is an upper bound because filtering can only
        // shrink the set.
        List<ApexTypeHierarchyNodeDescriptor> childNodeDescriptors = new ArrayList<>(derivedDeclarations.size());
        for(ApexTypeDeclaration childDeclaration:childDeclarations) {
            ApexTypeHierarchyNodeDescriptor childNodeDescriptor = createChildNodeDescriptor(childDeclaration,
                    descriptor);
            childNodeDescriptors.add(childNodeDescriptor);
        }
        return childNodeDescriptors.toArray();
    }

}
