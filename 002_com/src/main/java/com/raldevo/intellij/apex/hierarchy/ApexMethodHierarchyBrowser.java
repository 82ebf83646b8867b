/*
 * Backs the Apex method hierarchy view. It accepts a method, interface method or constructor
 * declaration as the root and builds one method-hierarchy tree, which gets the platform's popup
 * menu and re-root shortcut. Tree content comes from ApexMethodHierarchyTreeStructure. Each node's
 * element is the type that contains the method, so element lookup and sorting both read that type,
 * and sibling nodes are ordered by the type's namespace-relative full name.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase.BaseOnThisMethodAction;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.PopupHandler;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodHierarchyBrowser extends MethodHierarchyBrowserBase {
  /**
   * The base class takes the element's own project, so the element must be attached to a project
   * when the browser is created.
   */
  public ApexMethodHierarchyBrowser(@NotNull PsiElement element) {
    super(element.getProject(), element);
  }

  @Nullable
  @Override
  protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
    // Only Apex method nodes yield an element. The cast is to a type declaration because those
    // nodes store the containing type, not the method. Any other descriptor gives null.
    return descriptor instanceof ApexMethodHierarchyNodeDescriptor
           ? (ApexTypeDeclaration)descriptor.getPsiElement()
           : null;
  }

  @Override
  protected void createTrees(@NotNull Map<? super String, ? super JTree> trees) {
    JTree tree = createTree(false);
    // Reuses the platform's method hierarchy popup menu, so its standard actions work on this
    // tree.
    PopupHandler.installPopupMenu(
      tree, (ActionGroup)ActionManager.getInstance().getAction("MethodHierarchyPopupMenu"), "MethodHierarchyViewPopup"
    );
    // Binds the action that re-roots the view on the selected method to the shortcut of the
    // platform's method hierarchy action.
    new BaseOnThisMethodAction().registerCustomShortcutSet(ActionManager.getInstance().getAction("MethodHierarchy").getShortcutSet(), tree);
    // This is the only tree created, and it is keyed by the method type, which is the only key
    // createHierarchyTreeStructure answers.
    trees.put(MethodHierarchyBrowserBase.getMethodType(), tree);
  }

  @Nullable
  @Override
  protected JPanel createLegendPanel() {
    // The three legend entries match the three state icons the tree structure assigns: defined,
    // inherited from a superclass, and should be defined.
    return createStandardLegendPanel(
      IdeBundle.message("hierarchy.legend.method.is.defined.in.class"),
      IdeBundle.message("hierarchy.legend.method.defined.in.superclass"),
      IdeBundle.message("hierarchy.legend.method.should.be.defined")
    );
  }

  @Override
  protected boolean isApplicableElement(@NotNull PsiElement element) {
    return element instanceof ApexMethodDeclaration ||
           element instanceof ApexInterfaceMethodDeclaration ||
           element instanceof ApexConstructorDeclaration;
  }

  @Nullable
  @Override
  protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String typeName, @NotNull PsiElement element) {
    // Any other view type gets no structure.
    if (!MethodHierarchyBrowserBase.getMethodType().equals(typeName)) return null;
    // The cast relies on the root having passed isApplicableElement. The browser's current scope
    // type limits which files' subclasses appear.
    return new ApexMethodHierarchyTreeStructure((ApexInvokableDeclaration)element, getCurrentScopeType());
  }

  @Nullable
  @Override
  protected Comparator<NodeDescriptor<?>> getComparator() {
    // If either side is not an Apex method node, the comparator returns 0, so the pair counts as
    // equal. Otherwise names are compared ignoring case, so "alpha.Foo" sorts before "Beta.Foo".
    return (o1, o2) -> {
      ApexTypeDeclaration c1 = o1 instanceof ApexMethodHierarchyNodeDescriptor
                               ? (ApexTypeDeclaration)((ApexMethodHierarchyNodeDescriptor)o1).getPsiElement()
                               : null;
      ApexTypeDeclaration c2 = o2 instanceof ApexMethodHierarchyNodeDescriptor
                               ? (ApexTypeDeclaration)((ApexMethodHierarchyNodeDescriptor)o2).getPsiElement()
                               : null;
      return (c1 != null && c2 != null) ? StringUtil.compare(
        AbstractApexHierarchyProvider.getNamespaceRelativeFullName(c1),
        AbstractApexHierarchyProvider.getNamespaceRelativeFullName(c2),
        true
      ) : 0;
    };
  }
}
