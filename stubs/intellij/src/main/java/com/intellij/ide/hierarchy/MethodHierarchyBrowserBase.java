// Stand-in for the IntelliJ Platform: the base of method hierarchy browsers: the classes that define or inherit a method.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class MethodHierarchyBrowserBase extends HierarchyBrowserBaseEx {
    protected MethodHierarchyBrowserBase(@NotNull Project project, @NotNull PsiElement method) {
        super(project, method);
    }

    public static @NotNull String getMethodType() { return "Method {0}"; }

    public static class BaseOnThisMethodAction extends BaseOnThisElementAction {}
}
