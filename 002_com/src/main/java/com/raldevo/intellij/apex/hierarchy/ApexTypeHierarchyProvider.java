/*
 * Opens the Apex type hierarchy. getTarget picks a class or interface declaration out of the data
 * context, and createHierarchyBrowser wraps that element in an ApexTypeHierarchyBrowser. When such
 * a browser is activated, browserActivated picks its starting view. Browsers of any other kind are
 * left as they are.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HierarchyProvider for Apex Type Hierarchies
 */
public class ApexTypeHierarchyProvider extends AbstractApexHierarchyProvider {
  @Nullable
  @Override
  public PsiElement getTarget(@NotNull DataContext dataContext) {
    return getTargetDeclaration(dataContext, ApexClassDeclaration.class, ApexInterfaceDeclaration.class);
  }

  @NotNull
  @Override
  public HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
    return new ApexTypeHierarchyBrowser(target);
  }

  @Override
  public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
    if (hierarchyBrowser instanceof ApexTypeHierarchyBrowser) {
      final ApexTypeHierarchyBrowser typeHierarchyBrowser = (ApexTypeHierarchyBrowser)hierarchyBrowser;
      // Interfaces open in the subtypes view. Classes open in the full type view, which shows the
      // base-class chain above the type and its subtypes below it.
      typeHierarchyBrowser.changeView(typeHierarchyBrowser.isInterface() ? TypeHierarchyBrowserBase.getSubtypesHierarchyType()
                                                                         : TypeHierarchyBrowserBase.getTypeHierarchyType());
    }
  }
}
