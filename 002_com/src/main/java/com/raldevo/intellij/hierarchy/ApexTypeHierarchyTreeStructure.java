/*
 * Builds the full type hierarchy view for an Apex class. It walks the base-class chain and links
 * one descriptor per class, from the top ancestor down to the chosen type. The top descriptor goes
 * to the subtype structure it extends, and setBaseElement then runs with that stored base
 * descriptor.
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

  public ApexTypeHierarchyTreeStructure(@NotNull ApexTypeDeclaration typeDeclaration,
      @NotNull String currentScopeType) {
    super(typeDeclaration, buildHierarchyNodeDescriptor(typeDeclaration), currentScopeType);
    setBaseElement(myBaseDescriptor);
  }

  @NotNull
  private static ApexTypeHierarchyNodeDescriptor buildHierarchyNodeDescriptor(
      @NotNull ApexTypeDeclaration typeDeclaration) {
    List<ApexClassDeclaration> inheritanceClassDeclarations = new LinkedList<>();

    // Check for the special case of Object
    if (ApexDataType.isInstance(typeDeclaration, ApexDataType.OBJECT)) {
      // Object gets a lone root descriptor marked as super, with no chain above it.
      return new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true);
    }

    if (typeDeclaration instanceof ApexClassDeclaration) {
      ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
      // Collects the type itself, then each base class in turn, until a class has no base; only
      // classes add entries, so for an interface the list stays empty.
      while (classDeclaration != null) {
        inheritanceClassDeclarations.add(classDeclaration);
        classDeclaration = classDeclaration.getBaseClassDeclaration();
      }
    }

    // Reversing puts the topmost ancestor first: for C extends B extends A, the list [C, B, A]
    // becomes [A, B, C].
    Collections.reverse(inheritanceClassDeclarations);
    List<ApexTypeHierarchyNodeDescriptor> nodeDescriptors = new ArrayList<>(
        inheritanceClassDeclarations.size());
    ApexTypeHierarchyNodeDescriptor parentNodeDescriptor = null;

    for (ApexClassDeclaration baseClassDeclaration : inheritanceClassDeclarations) {
      // Only the root, the node with no parent, is marked as super; each later node's parent is
      // the node before it.
      ApexTypeHierarchyNodeDescriptor nodeDescriptor = new ApexTypeHierarchyNodeDescriptor(baseClassDeclaration, parentNodeDescriptor, parentNodeDescriptor == null);
      nodeDescriptors.add(nodeDescriptor);
      if (parentNodeDescriptor != null) {
        // Caching one child makes each ancestor show only the next class on the path, A then B
        // then C.
        parentNodeDescriptor.setCachedChildren(new ApexTypeHierarchyNodeDescriptor[]{nodeDescriptor});
      }
      parentNodeDescriptor = nodeDescriptor;
    }

    // Returns the root of the chain, A in the example, not the chosen type.
    ApexTypeHierarchyNodeDescriptor firstItem = ContainerUtil.getFirstItem(nodeDescriptors);
    return firstItem;
  }
}
