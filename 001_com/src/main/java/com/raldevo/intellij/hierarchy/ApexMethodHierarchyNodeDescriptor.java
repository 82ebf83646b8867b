/*
 * Describes one node of the method hierarchy tree. The node's element and label come from a type
 * declaration through the inherited type hierarchy descriptor, while navigation goes to a separate
 * declaration held here. A child node may carry a state icon that is drawn in front of the type's
 * icon, and the root has none.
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

    private final Icon stateIcon;
    /**
     * Navigation target, which can differ from the type declaration the node displays.
     */
    private final ApexDeclaration declaration;

    public ApexMethodHierarchyNodeDescriptor(@NotNull ApexInvokableDeclaration invokableDeclaration) {
        // The root node uses the method's containing type, with no parent, marked as base and with
        // no state icon.
        this(invokableDeclaration.getContainingTypeDeclaration(), null, true, null, invokableDeclaration);
    }

    public ApexMethodHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull HierarchyNodeDescriptor parent, @NotNull Icon stateIcon, @NotNull ApexDeclaration declaration) {
        // A child node always has a parent and a state icon, and is never marked as base.
        this(typeDeclaration, parent, false, stateIcon, declaration);
    }

    private ApexMethodHierarchyNodeDescriptor(@NotNull ApexTypeDeclaration typeDeclaration, @Nullable HierarchyNodeDescriptor parent, boolean isBase, @Nullable Icon stateIcon, @NotNull ApexDeclaration declaration) {
        super(typeDeclaration, parent, isBase);
        this.stateIcon = stateIcon;
        this.declaration = declaration;
    }

    @NotNull
    @Override
    protected Icon getElementIcon() {
        Icon baseIcon = super.getElementIcon();
        if (this.stateIcon != null) {
            // RowIcon lays its icons out left to right, so the state icon sits before the type's
            // own icon.
            baseIcon = new RowIcon(new Icon[]{this.stateIcon, baseIcon});
        }

        Icon requiredBaseIcon = baseIcon;
        return requiredBaseIcon;
    }

    @Override
    public void navigate(boolean requestFocus) {
        // Opens the held declaration rather than the displayed type, and the two canNavigate
        // checks below follow the same declaration.
        this.declaration.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return this.declaration.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return this.declaration.canNavigateToSource();
    }
}
