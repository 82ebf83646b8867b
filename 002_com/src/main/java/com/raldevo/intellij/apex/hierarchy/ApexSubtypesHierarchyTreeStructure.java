/*
 * Builds the subtype tree for an Apex type. Each node's children are its derived declarations that
 * sit in a file inside the current scope and that also list the node's type among their base
 * declarations. The public constructor makes the given type the root and marks it as base. The
 * protected constructor lets a subclass supply its own root descriptor while keeping the scope
 * name. Child nodes are made only through createChildNodeDescriptor.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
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
   * Scope type name chosen in the browser. It is turned into a SearchScope again on every
   * buildChildren call.
   */
  private final String currentScopeType;

  public ApexSubtypesHierarchyTreeStructure(@NotNull final ApexTypeDeclaration typeDeclaration, @NotNull final String currentScopeType) {
    this(typeDeclaration, new ApexTypeHierarchyNodeDescriptor(typeDeclaration, null, true), currentScopeType);
  }

  protected ApexSubtypesHierarchyTreeStructure(@NotNull final ApexTypeDeclaration typeDeclaration, final ApexTypeHierarchyNodeDescriptor descriptor, @NotNull final String currentScopeType) {
    super(typeDeclaration.getProject(), descriptor);
    this.currentScopeType = currentScopeType;
  }

  @NotNull
  protected ApexTypeHierarchyNodeDescriptor createChildNodeDescriptor(@NotNull final ApexTypeDeclaration typeDeclaration, @NotNull final HierarchyNodeDescriptor parent) {
    return new ApexTypeHierarchyNodeDescriptor(typeDeclaration, parent, false);
  }

  @Override
  @NotNull
  protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
    final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)descriptor.getPsiElement();

    final SearchScope searchScope = getSearchScope(currentScopeType, typeDeclaration);

    // The LinkedHashSet drops duplicate derived declarations but keeps the order that
    // getDerivedDeclarations returned.
    final Set<ApexTypeDeclaration> derived = new LinkedHashSet<>();
    List<? extends ApexTypeDeclaration> derivedDeclarations = typeDeclaration.getDerivedDeclarations();
    for (final ApexTypeDeclaration derivedDeclaration : derivedDeclarations) {
      VirtualFile virtualFile = IcPsiUtil.getVirtualFile(derivedDeclaration);
      // Scope membership can only be checked on a file, so declarations with no virtual file are
      // skipped along with those outside the scope.
      if (virtualFile != null) {
        // Do not include any declarations from sources that should not be included in scope
        if (!searchScope.contains(virtualFile)) {
          continue;
        }
      } else {
        continue;
      }

      // Keeps only declarations that directly name this type as a base. For C extends B extends A,
      // expanding A keeps B but not C, and C appears under B.
      if (derivedDeclaration.getBaseDeclarations().contains(typeDeclaration)) {
        derived.add(derivedDeclaration);
      }
    }

    // Sized to the unfiltered count, which is an upper bound on the children actually added.
    final List<ApexTypeHierarchyNodeDescriptor> childrenList = new ArrayList<>(derivedDeclarations.size());
    for (final ApexTypeDeclaration derivedType : derived) {
      childrenList.add(createChildNodeDescriptor(derivedType, descriptor));
    }

    return childrenList.toArray();
  }
}
