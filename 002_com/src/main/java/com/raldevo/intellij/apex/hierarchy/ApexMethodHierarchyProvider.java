/*
 * Entry point for the Apex method hierarchy action. It resolves the context to a method, interface
 * method or constructor declaration and opens an ApexMethodHierarchyBrowser on it. When that
 * browser is activated, it is switched to its single method view.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodHierarchyProvider extends AbstractApexHierarchyProvider {
  @Nullable
  @Override
  public PsiElement getTarget(@NotNull DataContext dataContext) {
    return getTargetDeclaration(dataContext, ApexMethodDeclaration.class, ApexInterfaceMethodDeclaration.class,
                                ApexConstructorDeclaration.class);
  }

  @NotNull
  @Override
  public HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
    return new ApexMethodHierarchyBrowser(target);
  }

  @Override
  public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
    // Other browser kinds are ignored. The method type is the only view this browser builds.
    if (hierarchyBrowser instanceof ApexMethodHierarchyBrowser)
      ((ApexMethodHierarchyBrowser)hierarchyBrowser).changeView(MethodHierarchyBrowserBase.getMethodType());
  }
}
