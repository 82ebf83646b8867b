/*
 * Builds the supertype tree for an Apex type. The root is the given type marked as base, and each
 * node's children are its base declarations, in the order getBaseDeclarations returns them. Every
 * child is created with isBase false, and no scope filter is applied.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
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

    // An empty list makes the node a leaf, which ends the upward walk along that branch.
    final List<? extends ApexTypeDeclaration> baseDeclarations = typeDeclaration.getBaseDeclarations();

    final List<ApexTypeHierarchyNodeDescriptor> childrenList = new ArrayList<>(baseDeclarations.size());
    for (final ApexTypeDeclaration baseDecl : baseDeclarations) {
      childrenList.add(new ApexTypeHierarchyNodeDescriptor(baseDecl, descriptor, false));
    }

    return childrenList.toArray();
  }
}
