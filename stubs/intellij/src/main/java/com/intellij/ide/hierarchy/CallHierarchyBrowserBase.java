// Stand-in for the IntelliJ Platform: the base of call hierarchy browsers: the callers and the callees of a method.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class CallHierarchyBrowserBase extends HierarchyBrowserBaseEx {
    protected CallHierarchyBrowserBase(@NotNull Project project, @NotNull PsiElement method) {
        super(project, method);
    }

    public static @NotNull String getCalleeType() { return "Callees of {0}"; }

    public static @NotNull String getCallerType() { return "Callers of {0}"; }

    public static class BaseOnThisMethodAction extends BaseOnThisElementAction {}
}
