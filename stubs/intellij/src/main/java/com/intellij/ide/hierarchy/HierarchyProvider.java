// Stand-in for the IntelliJ Platform: a language's provider of one kind of hierarchy.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HierarchyProvider {
    @Nullable PsiElement getTarget(@NotNull DataContext dataContext);

    @NotNull HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target);

    void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser);
}
