/*
 * Tree node for one Apex type declaration in the hierarchy views; it inherits all node behaviour
 * and only supplies the label, the namespace-relative full name computed by the hierarchy
 * provider.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeHierarchyNodeDescriptor extends AbstractApexHierarchyNodeDescriptor<ApexTypeDeclaration> {

    public ApexTypeHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration type, @Nullable HierarchyNodeDescriptor parentDescriptor,
                                    boolean markAsSuper) {
        super(type, parentDescriptor, markAsSuper);
    }

    @Override
    protected String getElementName(@NotNull ApexTypeDeclaration type) {
        return AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type);
    }

}
