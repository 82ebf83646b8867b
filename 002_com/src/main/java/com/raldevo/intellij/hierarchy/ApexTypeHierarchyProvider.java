/*
 * Picks the class or interface declaration from the action's data context and opens an
 * ApexTypeHierarchyBrowser on it. When a browser is activated, it then chooses that browser's
 * first view.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Act as factory to create {@link HierarchyBrowser} instances (as {@link ApexTypeHierarchyBrowser})
 * which show the hierarchy of an {@link com.raldevo.intellij.psi.ApexTypeDeclaration}.
 */
public class ApexTypeHierarchyProvider extends AbstractApexHierarchyProvider {

  @Nullable
  @Override
  public PsiElement getTarget(@NotNull DataContext dataContext) {
    // Only these two declaration kinds are accepted as targets, matching isApplicableElement in
    // the browser.
    return getTargetDeclaration(dataContext, ApexClassDeclaration.class,
        ApexInterfaceDeclaration.class);
  }

  @NotNull
  public HierarchyBrowser createHierarchyBrowser(PsiElement target) {
    ApexTypeHierarchyBrowser browser = new ApexTypeHierarchyBrowser(target);
    return browser;
  }

  public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
    if (hierarchyBrowser instanceof ApexTypeHierarchyBrowser) {
      final ApexTypeHierarchyBrowser typeHierarchyBrowser = (ApexTypeHierarchyBrowser) hierarchyBrowser;
      // Interfaces open in the subtypes view; every other type opens in the full type view, whose
      // base-class chain is built only for classes.
      String typeName = typeHierarchyBrowser.isInterface() ? TypeHierarchyBrowserBase.SUBTYPES_HIERARCHY_TYPE : TypeHierarchyBrowserBase.TYPE_HIERARCHY_TYPE;
      typeHierarchyBrowser.changeView(typeName);
    }

  }
}
