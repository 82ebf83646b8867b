/*
 * Describes one node of the Apex method hierarchy. The node's element is a type declaration, but
 * navigation goes to a separately held declaration. That declaration is the overriding method, or
 * the class itself when the class only inherits the method or should define it. When a state icon
 * is given, it is drawn to the left of the type's own icon.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.pom.Navigatable;
import com.intellij.ui.RowIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodHierarchyNodeDescriptor extends ApexTypeHierarchyNodeDescriptor implements Navigatable {
  /**
   * Null only for the root node, which shows the plain type icon.
   */
  private final Icon stateIcon;
  private final ApexDeclaration declaration;

  public ApexMethodHierarchyNodeDescriptor(@NotNull ApexInvokableDeclaration invokableDeclaration) {
    // Root constructor: the node's type is the method's containing type, it is marked as the base,
    // and it has no parent and no state icon.
    this(invokableDeclaration.getContainingTypeDeclaration(), null, true, null, invokableDeclaration);
  }

  public ApexMethodHierarchyNodeDescriptor(
    @NotNull ApexTypeDeclaration typeDeclaration,
    @NotNull HierarchyNodeDescriptor parent,
    @NotNull Icon stateIcon,
    @NotNull ApexDeclaration declaration
  ) {
    this(typeDeclaration, parent, false, stateIcon, declaration);
  }

  private ApexMethodHierarchyNodeDescriptor(
    @NotNull ApexTypeDeclaration typeDeclaration,
    @Nullable HierarchyNodeDescriptor parent,
    boolean isBase,
    @Nullable Icon stateIcon,
    @NotNull ApexDeclaration declaration
  ) {
    super(typeDeclaration, parent, isBase);
    this.stateIcon = stateIcon;
    this.declaration = declaration;
  }

  @Override
  @NotNull
  protected Icon getElementIcon() {
    Icon baseIcon = super.getElementIcon();
    // RowIcon places the state icon first, then the type icon.
    return stateIcon == null ? baseIcon : new RowIcon(stateIcon, baseIcon);
  }

  @Override
  public void navigate(boolean requestFocus) {
    // Navigation goes to the stored declaration rather than the node's type element.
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
