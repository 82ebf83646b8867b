/*
 * Resolves the element a call hierarchy is opened on and creates the browser that shows it. Target
 * lookup is handed to the base provider, restricted to invokable declarations. The getDeclaration
 * override adds a fallback for property accessors that have a code block, so a get or set body can
 * also be a hierarchy root. Once the browser is activated it is switched to the callers view.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCallHierarchyProvider extends AbstractApexHierarchyProvider {

    @Nullable
    @Override
    public PsiElement getTarget(@NotNull final DataContext dataContext) {
        return getTargetDeclaration(dataContext, ApexInvokableDeclaration.class);
    }

    @Nullable
    @Override
    protected ApexDeclaration getDeclaration(@NotNull PsiElement currentElement,
                                             @NotNull Class<? extends ApexDeclaration>[] declarationTypes) {
        // The base lookup runs first; the accessor fallback is tried only when it yields null.
        ApexDeclaration declaration = super.getDeclaration(currentElement, declarationTypes);
        if (declaration == null) {
            ApexPropertyAccessor accessor = IcPsiUtil.getParentOfType(currentElement, ApexPropertyAccessor.class, false);
            // Accessors without a code block have no body that could make calls, so they are never
            // returned as a declaration.
            if (accessor != null && accessor.getPropertyAccessorCodeBlock() != null) {
                for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
                    // The accessor is accepted only if one of the requested types is a supertype
                    // of its runtime class; later matches in the loop assign the same accessor
                    // again.
                    if (declarationType.isAssignableFrom(accessor.getClass())) {
                        declaration = accessor;
                    }
                }
            }
        }
        return declaration;
    }

    @NotNull
    @Override
    public HierarchyBrowser createHierarchyBrowser(@NotNull final PsiElement target) {
        return new ApexCallHierarchyBrowser(target);
    }

    @Override
    public void browserActivated(@NotNull final HierarchyBrowser hierarchyBrowser) {
        ((ApexCallHierarchyBrowser) hierarchyBrowser).changeView(CallHierarchyBrowserBase.getCallerType());
    }
}
