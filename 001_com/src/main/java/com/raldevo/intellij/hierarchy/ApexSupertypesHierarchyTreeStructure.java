/*
 * Builds the supertypes view, in which the root is the chosen type and each expanded node lists
 * its base declarations in the order returned, with no scope filter and no removal of repeats.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSupertypesHierarchyTreeStructure extends HierarchyTreeStructure {
    public ApexSupertypesHierarchyTreeStructure(@NotNull final ApexTypeDeclaration typeDeclaration) {
        super(typeDeclaration.getProject(), new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true));
    }

    @Override
    @NotNull
    protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
        final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)descriptor.getPsiElement();
        // Every base declaration becomes a child, so a type with none is a leaf.
        List<ApexTypeDeclaration> typeDeclarations = typeDeclaration.getBaseDeclarations();
        List<HierarchyNodeDescriptor> result = new ArrayList<>(typeDeclarations.size());
        for (ApexTypeDeclaration t : typeDeclarations) {
            result.add(new ApexTypeHierarchyNodeDescriptor(t, descriptor, false));
        }
        return result.toArray();
    }
}
