// Stand-in for the IntelliJ Platform: the base of type hierarchy browsers: supertypes, subtypes and the whole type hierarchy.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Base of type hierarchy browsers; its type names are fixed English texts here, where the platform
 * reads them from its message bundle.
 */
public abstract class TypeHierarchyBrowserBase extends HierarchyBrowserBaseEx {
    private boolean isInterface;

    protected TypeHierarchyBrowserBase(@NotNull Project project, @NotNull PsiElement element) {
        super(project, element);
        isInterface = isInterface(element);
    }

    protected abstract boolean isInterface(@NotNull PsiElement psiElement);

    protected abstract boolean canBeDeleted(PsiElement psiElement);

    protected abstract String getQualifiedName(PsiElement psiElement);

    public boolean isInterface() { return isInterface; }

    public static @NotNull String getTypeHierarchyType() { return "Class {0}"; }

    public static @NotNull String getSubtypesHierarchyType() { return "Subtypes of {0}"; }

    public static @NotNull String getSupertypesHierarchyType() { return "Supertypes of {0}"; }
}
