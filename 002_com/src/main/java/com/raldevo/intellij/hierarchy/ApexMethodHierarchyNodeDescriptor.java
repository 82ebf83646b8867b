/*
 * A node in the method hierarchy that shows a type declaration through the type-hierarchy
 * descriptor, but navigates to a method-level declaration it keeps. An optional state icon is
 * drawn beside the type's icon. The public one-argument constructor makes the root from an
 * invokable's containing type, with no parent, marked as base and without a state icon.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.pom.Navigatable;
import com.intellij.ui.RowIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodHierarchyNodeDescriptor extends ApexTypeHierarchyNodeDescriptor implements Navigatable {
    
    /**
     * Null only for nodes made by the one-argument constructor, which then show the plain type
     * icon.
     */
    private final Icon stateIcon;
    /**
     * The declaration that navigation goes to, which can differ from the type the node displays.
     */
    private final ApexDeclaration declaration;
    
    public ApexMethodHierarchyNodeDescriptor(@NotNull ApexInvokableDeclaration invokableDeclaration) {
        this(invokableDeclaration.getContainingTypeDeclaration(), null, true, null, invokableDeclaration);
    }

    public ApexMethodHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull HierarchyNodeDescriptor parent, @NotNull Icon stateIcon, @NotNull ApexDeclaration declaration) {
        this(typeDeclaration, parent, false, stateIcon, declaration);
    }
    
    private ApexMethodHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration, @Nullable HierarchyNodeDescriptor parent, boolean isBase, @Nullable Icon stateIcon, @NotNull ApexDeclaration declaration) {
        super(typeDeclaration, parent, isBase);
        this.stateIcon = stateIcon;
        this.declaration = declaration;
    }

    @Override
    @NotNull
    protected Icon getElementIcon() {
        Icon elementIcon = super.getElementIcon();
        if (stateIcon != null) {
            // The state icon comes first in the row, followed by the type's own icon.
            elementIcon = new RowIcon(stateIcon, elementIcon);
        }
        return elementIcon;
    }

    /**
     * Navigation and its checks delegate to the kept declaration, not to the displayed type.
     */
    @Override
    public void navigate(boolean requestFocus) {
        declaration.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return declaration.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return declaration.canNavigateToSource();
    }
}
