/*
 * Builds the supertypes tree for an Apex type. Each node's children are its base declarations, so
 * expanding nodes recursively walks the full ancestry with no scope filtering.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSupertypesHierarchyTreeStructure extends HierarchyTreeStructure {

    public ApexSupertypesHierarchyTreeStructure(@NotNull ApexTypeDeclaration typeDeclaration) {
        super(typeDeclaration.getProject(), new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true));
    }

    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        // The cast assumes every node holds a type declaration, which holds because the root and
        // all children are built from type declarations.
        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) descriptor.getPsiElement();
        List<? extends ApexTypeDeclaration> baseDeclarations = typeDeclaration.getBaseDeclarations();

        List<ApexTypeHierarchyNodeDescriptor> childNodeDescriptors = new ArrayList<>(baseDeclarations.size());
        // Each base becomes a non-root child node, and it is expanded the same way when opened.
        for(ApexTypeDeclaration baseDeclaration:baseDeclarations) {
            ApexTypeHierarchyNodeDescriptor childNodeDescriptor = new ApexTypeHierarchyNodeDescriptor(baseDeclaration,
                    descriptor, false);
            childNodeDescriptors.add(childNodeDescriptor);
        }
        return childNodeDescriptors.toArray();
    }

}
