/*
 * Supplies the Apex call hierarchy. It resolves the target invokable declaration from the action's
 * data context, creates the browser for that target, and switches the browser to caller view
 * whenever it is activated. Declaration lookup uses the base provider first. Only when that finds
 * nothing does it fall back to an enclosing property accessor, so a hierarchy can start from
 * inside a get or set body.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCallHierarchyProvider extends AbstractApexHierarchyProvider {

    @Nullable
    @Override
    public PsiElement getTarget(@NotNull DataContext dataContext) {
        // Restricts the target to invokable declarations. This type is what reaches getDeclaration
        // below as declarationTypes.
        return getTargetDeclaration(dataContext, ApexInvokableDeclaration.class);
    }

    @Nullable
    @Override
    protected ApexDeclaration getDeclaration(@NotNull PsiElement currentElement, @NotNull Class<? extends ApexDeclaration>[] declarationTypes) {
        ApexDeclaration targetDeclaration = super.getDeclaration(currentElement, declarationTypes);

        // fall back to the enclosing property accessor when no declaration is found
        if (targetDeclaration == null) {
            ApexPropertyAccessor propertyAccessor = ApexPsiUtil.getParentOfType(currentElement, ApexPropertyAccessor.class, false);
            if (propertyAccessor != null) {
                ApexPropertyAccessorCodeBlock propertyAccessorCodeBlock = propertyAccessor.getPropertyAccessorCodeBlock();
                // An accessor without a code block is never returned, so the result stays null for
                // it.
                if (propertyAccessorCodeBlock != null) {
                    for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
                        // The accessor is accepted only if one of the requested types is a
                        // supertype of its runtime class. If several requested types match, the
                        // same accessor is simply assigned again.
                        if (declarationType.isAssignableFrom(propertyAccessor.getClass())) {
                            targetDeclaration = propertyAccessor;
                        }
                    }
                }
            }
        }

        return targetDeclaration;
    }

    @NotNull
    @Override
    public HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
        // A new browser is created for each target. The cast in browserActivated relies on every
        // browser this provider hands out being an ApexCallHierarchyBrowser.
        return new ApexCallHierarchyBrowser(target);
    }

    @Override
    public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
        ((ApexCallHierarchyBrowser) hierarchyBrowser).changeView(CallHierarchyBrowserBase.CALLER_TYPE);
    }
}
