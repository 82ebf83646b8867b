/*
 * Hierarchy tree node for an Apex type declaration, whose label is the type's namespace-relative
 * full name as computed by the shared hierarchy provider helper.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeHierarchyNodeDescriptor extends AbstractApexHierarchyNodeDescriptor<ApexTypeDeclaration> {

    public ApexTypeHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration, @Nullable HierarchyNodeDescriptor parentDescriptor, boolean markAsRoot) {
        super(typeDeclaration, parentDescriptor, markAsRoot);
    }

    @Override
    protected String getElementName(@NotNull ApexTypeDeclaration typeDeclaration) {
        // The label comes from a static helper on the abstract provider, so changing that helper
        // changes the text of every type node.
        return AbstractApexHierarchyProvider.getNamespaceRelativeFullName(typeDeclaration);
    }
}
