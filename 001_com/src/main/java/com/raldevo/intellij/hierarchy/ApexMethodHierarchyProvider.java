/*
 * Connects the Apex method hierarchy action to its browser. It looks up a method, interface method
 * or constructor declaration from the action's data context through the inherited helper, and
 * builds a browser over it. When that browser is activated, it switches it to the method view.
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

    @Nullable
    public PsiElement getTarget(@NotNull DataContext dataContext) {
        // These are the declaration classes accepted as hierarchy targets.
        return this.getTargetDeclaration(dataContext, ApexMethodDeclaration.class, ApexInterfaceMethodDeclaration.class, ApexConstructorDeclaration.class);
    }

    @NotNull
    public HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
        return new ApexMethodHierarchyBrowser(target);
    }

    public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
        // Other browsers are ignored. The method view is the only tree this browser creates, so it
        // is selected each time the browser is activated.
        if (hierarchyBrowser instanceof ApexMethodHierarchyBrowser) {
            ApexMethodHierarchyBrowser methodHierarchyBrowser = (ApexMethodHierarchyBrowser) hierarchyBrowser;
            methodHierarchyBrowser.changeView(MethodHierarchyBrowserBase.METHOD_TYPE);
        }
    }
}
