// Stand-in for the IntelliJ Platform: the base of hierarchy browsers: one tree per hierarchy kind, a scope and a base element.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class HierarchyBrowserBaseEx extends JPanel implements HierarchyBrowser {
    public static final String SCOPE_PROJECT = "Production";
    public static final String SCOPE_ALL = "All";
    protected final Project myProject;
    private final PsiElement base;
    private final Map<String, JTree> trees = new HashMap<>();
    private String currentViewType;

    protected HierarchyBrowserBaseEx(@NotNull Project project, @NotNull PsiElement element) {
        myProject = project;
        base = element;
    }

    protected abstract @Nullable PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor);

    protected abstract void createTrees(@NotNull Map<? super String, ? super JTree> trees);

    protected abstract @Nullable JPanel createLegendPanel();

    protected abstract boolean isApplicableElement(@NotNull PsiElement element);

    protected abstract @Nullable HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement psiElement);

    protected abstract @Nullable Comparator<NodeDescriptor<?>> getComparator();

    protected void prependActions(@NotNull DefaultActionGroup actionGroup) {}

    /**
     * The dndAware argument is ignored here; IntelliJ sets up drag and drop on the tree when it is
     * true.
     */
    protected final @NotNull JTree createTree(boolean dndAware) { return new JTree(); }

    /**
     * Always All here; IntelliJ returns the scope chosen in the browser.
     */
    protected @NotNull String getCurrentScopeType() { return SCOPE_ALL; }

    protected final @NotNull PsiElement getHierarchyBase() { return base; }

    /**
     * Here it only records the type and updates the base descriptor; IntelliJ also builds and
     * shows that type's tree.
     */
    public final void changeView(@NotNull String typeName) {
        if (trees.isEmpty()) createTrees(trees);
        currentViewType = typeName;
        HierarchyTreeStructure structure = isApplicableElement(base) ? createHierarchyTreeStructure(typeName, base) : null;
        if (structure != null && structure.getBaseDescriptor() != null) structure.getBaseDescriptor().update();
    }

    public final @Nullable String getCurrentViewType() { return currentViewType; }

    protected final void createTreeAndSetupCommonActions(@NotNull Map<? super String, ? super JTree> trees, @NotNull String popupGroupId) {}

    protected static @NotNull JPanel createStandardLegendPanel(@NotNull String description1, @NotNull String description2, @NotNull String description3) {
        JPanel panel = new JPanel();
        panel.add(new javax.swing.JLabel(description1));
        panel.add(new javax.swing.JLabel(description2));
        panel.add(new javax.swing.JLabel(description3));
        return panel;
    }

    /** The toolbar action choosing the scope the hierarchy is searched in. */
    protected class ChangeScopeAction extends com.intellij.openapi.actionSystem.AnAction {
        @Override
        public void actionPerformed(@NotNull com.intellij.openapi.actionSystem.AnActionEvent e) {}

        protected boolean isEnabled() { return true; }
    }

    /** Rebuilds the hierarchy on the element selected in the tree. */
    public static class BaseOnThisElementAction extends com.intellij.openapi.actionSystem.AnAction {
        @Override
        public void actionPerformed(@NotNull com.intellij.openapi.actionSystem.AnActionEvent e) {}
    }

    @Override
    public JComponent getComponent() { return this; }
}
