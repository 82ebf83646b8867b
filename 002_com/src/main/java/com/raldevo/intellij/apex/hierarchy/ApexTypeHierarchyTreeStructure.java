/*
 * Builds the full type hierarchy. The root is the topmost class in the given class's base-class
 * chain, and the chain runs down as single-child nodes to the given type. Below those nodes the
 * inherited subtype logic adds derived types that fall in the current scope.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTypeHierarchyTreeStructure extends ApexSubtypesHierarchyTreeStructure {

  public ApexTypeHierarchyTreeStructure(@NotNull final ApexTypeDeclaration typeDeclaration, @NotNull final String currentScopeType) {
    // The root descriptor has to exist before the superclass constructor runs, which is why it
    // comes from a static helper instead of instance code.
    super(typeDeclaration, buildHierarchyNodeDescriptor(typeDeclaration), currentScopeType);

    setBaseElement(myBaseDescriptor);
  }

  @NotNull
  private static ApexTypeHierarchyNodeDescriptor buildHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration) {
    List<ApexClassDeclaration> declarations = new LinkedList<>();

    // When ApexDataType.isInstance reports the type as OBJECT, the tree is just that one node
    // marked as base, with no ancestor chain.
    if(ApexDataType.isInstance(typeDeclaration, ApexDataType.OBJECT)) {
      return new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true);
    }
    if (typeDeclaration instanceof ApexClassDeclaration) {
      // Walks up through getBaseClassDeclaration until it returns null, collecting the type itself
      // first. Only class declarations are walked, so any other type leaves the list empty.
      for (ApexClassDeclaration current = (ApexClassDeclaration)typeDeclaration;
           current != null;
           current = current.getBaseClassDeclaration()) {
        declarations.add(current);
      }
    }

    // Reversing puts the topmost ancestor first: for C extends B extends A, [C, B, A] becomes [A,
    // B, C].
    Collections.reverse(declarations);

    final List<ApexTypeHierarchyNodeDescriptor> descriptors = new ArrayList<>(declarations.size());
    ApexTypeHierarchyNodeDescriptor parentDescriptor = null;
    for (ApexClassDeclaration declaration : declarations) {
      ApexTypeHierarchyNodeDescriptor currentDescriptor = new ApexTypeHierarchyNodeDescriptor(declaration,
                                                                                              parentDescriptor,
                                                                                              parentDescriptor == null);
      descriptors.add(currentDescriptor);

      if (parentDescriptor != null) {
        // Each ancestor gets its one chain child preset as cached children, so A, B and C are
        // linked directly.
        parentDescriptor.setCachedChildren(new ApexTypeHierarchyNodeDescriptor[]{currentDescriptor});
      }

      parentDescriptor = currentDescriptor;
    }

    // Returns the topmost descriptor (A in the example), or null when the list is empty.
    return ContainerUtil.getFirstItem(descriptors);
  }
}
