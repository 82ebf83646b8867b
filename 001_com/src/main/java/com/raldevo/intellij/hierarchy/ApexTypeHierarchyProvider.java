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
 * A hierarchy provider for Apex class and interface declarations.  As with other hierarchy provider implementations
 * this class manages the user context for a type hierarchy action and provides the mechanisms for the action to
 * function.
 */
public class ApexTypeHierarchyProvider extends AbstractApexHierarchyProvider {

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public PsiElement getTarget(@NotNull DataContext dataContext) {
        // Only class and interface declarations are accepted as hierarchy targets; other
        // declaration kinds are not passed to this lookup.
        return getTargetDeclaration(dataContext, ApexClassDeclaration.class, ApexInterfaceDeclaration.class);
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
        return new ApexTypeHierarchyBrowser(target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
        // Browsers of any other type are left in whatever view they already show.
        if (hierarchyBrowser instanceof ApexTypeHierarchyBrowser) {
            // Interfaces open in the subtypes view, classes in the full type hierarchy view
            ApexTypeHierarchyBrowser typeHierarchyBrowser = (ApexTypeHierarchyBrowser)hierarchyBrowser;
            String viewType = typeHierarchyBrowser.isInterface() ? TypeHierarchyBrowserBase.SUBTYPES_HIERARCHY_TYPE : TypeHierarchyBrowserBase.TYPE_HIERARCHY_TYPE;
            // The view is re-chosen from the target's kind on every activation, so interfaces,
            // which have no superclass chain, always land on their subtypes.
            typeHierarchyBrowser.changeView(viewType);
        }
    }
}
