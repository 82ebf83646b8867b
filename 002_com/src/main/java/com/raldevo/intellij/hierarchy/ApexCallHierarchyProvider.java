/*
 * Picks the target and builds the browser for the Apex call hierarchy. getTarget asks the
 * inherited lookup for an enclosing ApexInvokableDeclaration. The getDeclaration override adds a
 * fallback: when the superclass finds nothing, an enclosing property accessor that has a code
 * block becomes the declaration, provided it fits one of the requested types. The browser is built
 * around the chosen target and opens on the callers view when activated.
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
    public PsiElement getTarget(@NotNull final DataContext dataContext) {
        return getTargetDeclaration(dataContext, ApexInvokableDeclaration.class);
    }

    /**
     * Traverse up the PSI tree until we identify the declaration from which the element under
     * the caret descends. If not found we should return null.
     */
    @Override
    @Nullable
    protected ApexDeclaration getDeclaration(@NotNull final PsiElement currentElement,
                                             @NotNull final Class<? extends ApexDeclaration>[] declarationTypes) {
        // The superclass result wins; the accessor fallback runs only when this returns null.
        ApexDeclaration declaration = super.getDeclaration(currentElement, declarationTypes);

        // Inside a property accessor that has a code block, use the accessor itself as the declaration
        if (declaration == null) {
            final ApexPropertyAccessor propertyAccessor = ApexPsiUtil.getParentOfType(currentElement, ApexPropertyAccessor.class, false);
            if (propertyAccessor != null) {
                ApexPropertyAccessorCodeBlock codeBlock = propertyAccessor.getPropertyAccessorCodeBlock();
                // An accessor without a code block has no body that could make calls, so it never
                // becomes the declaration.
                if (codeBlock != null) {
                    // The loop does not stop at a match, but every match assigns the same
                    // accessor, so the result equals stopping at the first. For example, with only
                    // ApexInvokableDeclaration requested, the accessor is returned only if its
                    // runtime class is assignable to that type.
                    for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
                        if (declarationType.isAssignableFrom(propertyAccessor.getClass())) {
                            declaration = propertyAccessor;
                        }
                    }
                }

            }
        }

        return declaration;
    }

    @NotNull
    @Override
    public HierarchyBrowser createHierarchyBrowser(final PsiElement target) {
        final ApexCallHierarchyBrowser browser = new ApexCallHierarchyBrowser(target);
        return browser;
    }

    @Override
    public void browserActivated(@NotNull final HierarchyBrowser hierarchyBrowser) {
        // The cast holds only for ApexCallHierarchyBrowser instances; any other HierarchyBrowser
        // passed here throws ClassCastException.
        final ApexCallHierarchyBrowser callHierarchyBrowser = (ApexCallHierarchyBrowser) hierarchyBrowser;
        // Activation switches to the callers view, not the callees view.
        callHierarchyBrowser.changeView(CallHierarchyBrowserBase.CALLER_TYPE);
    }
}
