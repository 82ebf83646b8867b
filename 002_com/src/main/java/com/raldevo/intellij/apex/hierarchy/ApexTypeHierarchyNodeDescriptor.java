/*
 * Represents one Apex type as a hierarchy tree node. Its label is the type's namespace-relative
 * full name, and the remaining node behaviour comes from the shared abstract descriptor.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeHierarchyNodeDescriptor extends AbstractApexHierarchyNodeDescriptor<ApexTypeDeclaration> {
  public ApexTypeHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration,
    @Nullable HierarchyNodeDescriptor parentDescriptor,
    boolean isBase) {
    super(typeDeclaration, parentDescriptor, isBase);
  }

  @Override
  protected String getElementName(@NotNull ApexTypeDeclaration typeDeclaration) {
    return AbstractApexHierarchyProvider.getNamespaceRelativeFullName(typeDeclaration);
  }
}
