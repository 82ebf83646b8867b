/*
 * Builds the full type hierarchy tree for an Apex type by reusing the subtypes tree structure, but
 * starting it from a prebuilt chain of superclass nodes. The static builder walks base classes
 * upward, reverses them, and links each node to the next as its only cached child. It returns the
 * topmost node, which is handed to the superclass constructor; the constructor then sets the
 * inherited base descriptor as the tree's base element.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.symtab.ApexDataType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTypeHierarchyTreeStructure extends ApexSubtypesHierarchyTreeStructure {

    public ApexTypeHierarchyTreeStructure(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull String scopeType) {
        super(typeDeclaration, buildHierarchyNodeDescriptor(typeDeclaration), scopeType);
        setBaseElement(myBaseDescriptor);
    }

    @NotNull
    private static ApexTypeHierarchyNodeDescriptor buildHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration) {
        List<ApexClassDeclaration> typeDeclarationTypeList = new LinkedList<>();

        // When ApexDataType.isInstance reports the type as OBJECT, a lone descriptor marked as
        // root is returned and no chain is built.
        if (ApexDataType.isInstance(typeDeclaration, ApexDataType.OBJECT)) {
            return new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true);
        } else if (typeDeclaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;
            // Walks up through getBaseClassDeclaration until it returns null, so for C extends B
            // extends A the list is [C, B, A] before reversal.
            while (classDeclaration != null) {
                typeDeclarationTypeList.add(classDeclaration);
                classDeclaration = classDeclaration.getBaseClassDeclaration();
            }
        }

        // Reverse the order of declarations so we start at the root and work down the hierarchy chain, ending with
        // the specified type.
        Collections.reverse(typeDeclarationTypeList);

        List<ApexTypeHierarchyNodeDescriptor> nodeDescriptorList = new ArrayList<>(typeDeclarationTypeList.size());

        ApexTypeHierarchyNodeDescriptor previousDescriptor = null;
        for (ApexClassDeclaration currentTypeDeclaration : typeDeclarationTypeList) {
            // Only the first descriptor in the reversed list, the topmost superclass, has no
            // parent and is marked as root.
            ApexTypeHierarchyNodeDescriptor currentDescriptor = new ApexTypeHierarchyNodeDescriptor(
                    currentTypeDeclaration, previousDescriptor, (previousDescriptor == null));
            nodeDescriptorList.add(currentDescriptor);

            // Set the current descriptor as the only child of the previous descriptor in advance.
            if (previousDescriptor != null) {
                // Pre-filling children shows the chain above the selected type without computing
                // those nodes' subtypes: A's only child is B, B's only child is C, and C gets no
                // cached children here.
                previousDescriptor.setCachedChildren(new ApexTypeHierarchyNodeDescriptor[] { currentDescriptor });
            }
            previousDescriptor = currentDescriptor;
        }

        // Returns the topmost descriptor (A in the example), which anchors the whole chain.
        return ContainerUtil.getFirstItem(nodeDescriptorList);
    }
}
