// Stand-in for the IntelliJ Platform: the tree of a hierarchy, built lazily from its base node.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HierarchyTreeStructure {
    protected final Project myProject;
    protected HierarchyNodeDescriptor myBaseDescriptor;

    protected HierarchyTreeStructure(@NotNull Project project, @Nullable HierarchyNodeDescriptor baseDescriptor) {
        myProject = project;
        myBaseDescriptor = baseDescriptor;
    }

    public final @Nullable HierarchyNodeDescriptor getBaseDescriptor() { return myBaseDescriptor; }

    protected final void setBaseElement(@NotNull HierarchyNodeDescriptor baseElement) { myBaseDescriptor = baseElement; }

    protected abstract Object @NotNull [] buildChildren(@NotNull HierarchyNodeDescriptor descriptor);

    /**
     * Children are rebuilt on every call here; IntelliJ caches them in the descriptor and reuses
     * them.
     */
    public final Object @NotNull [] getChildElements(@NotNull HierarchyNodeDescriptor descriptor) { return buildChildren(descriptor); }

    /**
     * SCOPE_ALL gives project scope here, unlike IntelliJ's all scope.
     */
    protected @NotNull SearchScope getSearchScope(@NotNull String scopeType, @NotNull PsiElement thisClass) {
        return HierarchyBrowserBaseEx.SCOPE_PROJECT.equals(scopeType) || HierarchyBrowserBaseEx.SCOPE_ALL.equals(scopeType)
               ? GlobalSearchScope.projectScope(myProject) : thisClass.getUseScope();
    }
}
