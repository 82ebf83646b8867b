/*
 * Entry point for the Apex method hierarchy: it takes a method, interface method or constructor
 * declaration from the data context as the target, opens an ApexMethodHierarchyBrowser on it, and
 * on activation switches that browser to its method view.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodHierarchyProvider extends AbstractApexHierarchyProvider {
    @Override
    @Nullable
    public PsiElement getTarget(@NotNull DataContext dataContext) {
        return getTargetDeclaration(dataContext, ApexMethodDeclaration.class, ApexInterfaceMethodDeclaration.class, ApexConstructorDeclaration.class);
    }

    @Override
    @NotNull
    public HierarchyBrowser createHierarchyBrowser(PsiElement target) {
        return new ApexMethodHierarchyBrowser(target);
    }

    @Override
    public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
        // Browsers of other classes are left unchanged.
        if (hierarchyBrowser instanceof ApexMethodHierarchyBrowser) {
            ApexMethodHierarchyBrowser methodHierarchyBrowser = (ApexMethodHierarchyBrowser) hierarchyBrowser;
            // METHOD_TYPE is the only view the browser registers, so this selects its single tree.
            methodHierarchyBrowser.changeView(MethodHierarchyBrowserBase.METHOD_TYPE);
        }
    }
}
